/*
 * Handles the answer to a request for a verification code. Result code 10003 opens a
 * ResendCodeDialog titled with the entered phone number, so the user can ask for the code again.
 * Any other code only shows the server's desc. Parse errors show a generic toast, and transport
 * failures show the library's message.
 */
package com.selrelio.ui.activitys.register;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;

import org.json.JSONObject;

/**
 * 验证码重发送监听器
 * 
 */
final class VerifyCodeResendListener implements RequestCallback {
	VerifyCodeResendListener(RegisterVerifyPhoneActivity parent) {
		this.activity = parent;
	}

	final RegisterVerifyPhoneActivity activity;

	@Override
	public final void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode != 10003) {
				Toast.makeText(activity.context, result.desc, Toast.LENGTH_LONG).show();
			} else {
				ResendCodeDialog dialog = new ResendCodeDialog(this, activity.context);
				// The we_send_code_to_phone string is used as a format pattern, and the phone
				// number fills its placeholder.
				dialog.setTitleText(String.format(activity.getString(R.string.we_send_code_to_phone), activity.phoneEdit.getText().toString()));
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "服务器有问题，稍后再试哈！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void requestLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public final void requestResultFailure(HttpException error, String msg) {
		Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void requestStart() {

	}

}
