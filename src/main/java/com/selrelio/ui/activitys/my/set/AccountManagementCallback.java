/*
 * Handles the server reply to a request sent from SetAccountManagementActivity, and hides the
 * activity's loading view on every path. A transport failure shows the library's message. A reply
 * parsed into a Result with a nonzero code shows the server's desc, and code 0 shows nothing here.
 * If parsing throws, the quit_failure string is shown.
 */
package com.selrelio.ui.activitys.my.set;

import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONObject;

final class AccountManagementCallback implements RequestCallback {
	final SetAccountManagementActivity activity;
	
	AccountManagementCallback(SetAccountManagementActivity setAccountManagementActivity) {
		activity = setAccountManagementActivity;
	}

	@Override
	public void requestLoading(long curLen, long total, boolean isUploading) {
	}

	@Override
	public void requestResultFailure(HttpException error, String msg) {
		activity.loadingView.setVisibility(View.GONE);
		Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
		return;
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		try {
			activity.loadingView.setVisibility(View.GONE);
			Result result = new Result();

			JSONObject rootJson = new JSONObject(response.result);
			result.parseJson(rootJson);

			// Code 0 stays silent. Other codes toast the server's desc through JHDDataManager's
			// application context rather than the activity's.
			if (result.resultCode != 0) {
				Toast.makeText(
						JHDDataManager.getInstance().getContext(),
						"" + result.desc,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context,
					activity.getString(R.string.quit_failure),
					Toast.LENGTH_LONG).show();
		}
		// This runs after both the normal path and the catch path, so the loading view ends hidden
		// either way.
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void requestStart() {
	}
};
