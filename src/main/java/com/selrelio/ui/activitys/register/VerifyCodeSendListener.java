/*
 * Handles the answer to the verification code request. Code 0 shows a sent notice and starts the
 * button countdown by posting message 0 to the activity's timerHandler one second later. Other
 * codes show the server's desc, and transport failures show the library's message.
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
 * 验证码发送请求回调监听器
 * 
 */
final class VerifyCodeSendListener implements RequestCallback {
    VerifyCodeSendListener(RegisterVerifyPhoneActivity parent) {
		this.activity = parent;
	}

	final RegisterVerifyPhoneActivity activity;

	@Override
    public final void requestResultSuccess(ResponseInfo<String> response) {
        try {
            Result result = new Result();
            result.parseJson(new JSONObject(response.result));
            if (result.resultCode == 0) {
            	Toast.makeText(activity.context, activity.getString(R.string.verify_code_send), Toast.LENGTH_LONG).show();
                // Only this success path starts the countdown; later ticks are queued by the
                // handler itself.
                activity.timerHandler.sendEmptyMessageDelayed(0, 1000L);
            } else {
                Toast.makeText(activity.context, "" + result.desc, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A body that fails to parse is only printed, with no toast, unlike the other register
            // listeners.
            e.printStackTrace();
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
