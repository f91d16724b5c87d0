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
    public final void requestResultSuccess(ResponseInfo<String> paramHttpResponse2) {
        try {
            Result localResult = new Result();
            localResult.parseJson(new JSONObject(paramHttpResponse2.result));
            // Code 0 means the code was sent. The countdown's first tick is queued one second
            // later.
            if (localResult.resultCode == 0) {
            	Toast.makeText(activity.context, activity.getString(R.string.verify_code_send), Toast.LENGTH_LONG).show();
                activity.timerHandler.sendEmptyMessageDelayed(0, 1000L);
            } else {
                // Concatenating with "" turns a null desc into the text "null".
                Toast.makeText(activity.context, "" + localResult.desc, Toast.LENGTH_LONG).show();
            }
        } catch (Exception localException) {
            // A body that cannot be parsed is only printed. The user sees no toast and no
            // countdown starts.
            localException.printStackTrace();
        }
    }

    @Override
    public final void requestLoading(long paramLong1, long paramLong2, boolean paramBoolean) {
    }

    @Override
    public final void requestResultFailure(HttpException arg1, String paramString) {
        // A transport failure shows the message that came with it.
        Toast.makeText(activity.context, paramString, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void requestStart() {
    }

}
