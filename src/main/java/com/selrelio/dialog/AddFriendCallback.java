/*
 * Handles the add-friend HTTP reply for an AddFriendTask: it always dismisses the task's progress
 * dialog first, then shows one toast chosen from the reply.
 */
package com.selrelio.dialog;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class AddFriendCallback extends RequestCallBack<String> {

	final AddFriendTask request;

	AddFriendCallback(AddFriendTask request) {
		this.request = request;
	}

	@Override
	public void onFailure(HttpException e, String errorResponse) {
		if (request.isShowing()) {
			request.dismiss();
		}
		JHDToast.showToast(request.context, R.string.add_friend_fail, false, ToastStatus.ERROR);
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		if (request.isShowing()) {
			request.dismiss();
		}
		
		// Only a 200 reply with a non-empty body is parsed; anything else, and any JSON error such
		// as a missing "result" object, ends in the generic failure toast.
		if (response != null && response.statusCode == 200) {
			if (!TextUtils.isEmpty(response.result)) {
				try {
					JSONObject jsonObject = new JSONObject(response.result)
							.getJSONObject("result");
					
					// Code 20001 means the friend does not exist, 20002 already a friend, 0
					// success and any other value failure. optInt gives 0 when result_code is
					// missing, so such a reply shows the success toast.
					if (jsonObject.optInt("result_code")==20001) {
						JHDToast.showToast(request.context, R.string.friends_do_not_exist, false, ToastStatus.ERROR);
						return;
					}
					
					if (jsonObject.optInt("result_code")==20002) {
						JHDToast.showToast(request.context, R.string.friends_already_exist, false, ToastStatus.ERROR);
						return;
					}
					
					if (jsonObject.optInt("result_code")==0) {
						JHDToast.showToast(request.context, R.string.friends_request_success, false, ToastStatus.OK);
					} else {
						JHDToast.showToast(request.context, R.string.add_friend_fail,
								false, ToastStatus.ERROR);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					JHDToast.showToast(request.context, R.string.add_friend_fail,
							false, ToastStatus.ERROR);
				}
			}else {
				JHDToast.showToast(request.context, R.string.add_friend_fail,
						false, ToastStatus.ERROR);
			}
		} else {
			JHDToast.showToast(request.context, R.string.add_friend_fail,
					false, ToastStatus.ERROR);
		}
		
	}

}
