/*
 * Request callback for the find-password flow that chains a second request. On success it parses
 * the reply into a Result. When resultCode is 0 it stores the reply's access_token on the activity
 * and sends a GET UserRelationRequest whose reply goes to the activity's passwordListener.
 * Failure, progress and start events do nothing.
 */
package com.selrelio.ui.activitys.login;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.network.request.UserRelationRequest;
import com.selrelio.entity.Result;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;

import org.json.JSONObject;

final class LoginResultListener implements RequestCallback {

	final FindPasswordActivity activity;

	LoginResultListener(FindPasswordActivity loginactivity) {
		activity=loginactivity;
	}

	public void requestResultFailure(HttpException requestError, String response) {
	}

	public void requestResultSuccess(ResponseInfo<String> response) {
		// Any parse or request error below is caught and only printed, so the activity gets no
		// signal.
		try {
			Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0) {
				// The token is read from a fresh parse of the raw reply; the later request and the
				// profile listener both rely on it being set here first.
				activity.accessToken = new JSONObject(response.result).optString("access_token");
				// The requesting user and the single-element target list both use the userID from
				// the reply, so the query is about that same user.
				new UserRelationRequest(activity.passwordListener,result.userID, new long[]{result.userID}, activity.accessToken).execute(HttpMethod.get);
				Logger.i("mLoginListener=="+response.result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestLoading(long cont, long current, boolean uploading) {
	}

	public void requestStart() {
	}

}
