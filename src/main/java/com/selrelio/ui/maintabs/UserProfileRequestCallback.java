/*
 * Handles the profile request for UserProfileActivity. A reply counts only when result_code is 0
 * and its seq equals activity.seq. It then parses "user" and "other" into existing or new holders,
 * rebuilds photoUrls from the album and redraws the screen. A failure shows a non-cancelable exit
 * dialog, but only while no profile has loaded yet.
 */
package com.selrelio.ui.maintabs;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.entity.UserOtherInfo;

import java.util.ArrayList;

import org.json.JSONObject;

final class UserProfileRequestCallback extends RequestCallBack<String> {
	final UserProfileActivity activity;

	UserProfileRequestCallback(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoading(long current, long total, boolean showProgressFlag) {
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		// Once profileLoaded is true, later failures are silent and the data already shown stays.
		if (!activity.profileLoaded) {
			activity.showConfirmDialog("网络不稳定，此信息有可能不是最新的信息，请退出检查网络！", "确定", new UserProfileExitDialogListener(
					this)).setCancelable(false);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		try {
			final Result result = new Result();
			// The body is parsed twice: once into Result for the code and seq, and again for the
			// payload.
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0) {
				JSONObject jsonObject = new JSONObject(response.result);
				if (result.seq.equals(activity.seq)) {
					JSONObject userObject = jsonObject.getJSONObject("user");
					// getJSONObject throws rather than returning null when a key is missing. A
					// reply without user or other therefore ends in the catch, possibly after part
					// of the profile was parsed, and without redrawing.
					if (userObject != null) {
						if (activity.profileUser == null) {
							activity.profileUser = new User();
						}
						activity.profileUser.parseUser(userObject);
					}
					JSONObject otherObject = jsonObject.getJSONObject("other");
					if (otherObject != null) {
						if (activity.otherInfo == null) {
							activity.otherInfo = new UserOtherInfo();
						}
						activity.otherInfo.parseJson(otherObject);
					}
					// The list is reused and cleared rather than replaced. It is then filled with
					// one image URL per album entry, in album order.
					if (activity.photoUrls == null) {
						activity.photoUrls = new ArrayList<String>();
					} else {
						activity.photoUrls.clear();
					}
					if (activity.otherInfo != null && activity.otherInfo.album != null) {
						for (int i = 0; i < activity.otherInfo.album.size(); i++) {
							activity.photoUrls.add(activity.otherInfo.album.get(i).imageUrl);
						}
					}
					// Set before binding, so any later failure callback no longer offers the exit
					// dialog.
					activity.profileLoaded = true;
					activity.bindUserInfo();
					activity.updateFollowButtons();
				}
			}
		} catch (Exception e) {
			// Any exception, including a null response, is only printed, and the screen keeps its
			// previous state.
			e.printStackTrace();
		}
	}
}
