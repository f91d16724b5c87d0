/*
 * Handles the reply to the request that sends a verification code during password recovery. On
 * result code 0 it confirms the send and starts the button countdown by posting message 0 to the
 * activity's countdownHandler. Any other code shows the server's description, and parsing errors
 * are only printed. An HTTP failure shows the message passed to requestResultFailure.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;

import org.json.JSONObject;

final class VerifyCodeCallback implements RequestCallback {

    final AccountFindPasswordActivity activity;

    VerifyCodeCallback(AccountFindPasswordActivity accountFindPasswordActivity) {

        activity = accountFindPasswordActivity;
    }

    public final void requestStart() {
    }

    public final void requestResultSuccess(ResponseInfo<String> response) {
        Result result = null;
        try {
            result = new Result();
            result.parseJson(new JSONObject(response.result));
            if (result.resultCode == 0) {
                Toast.makeText(activity.activityContext, activity.getString(R.string.verify_code_send), Toast.LENGTH_LONG).show();
                activity.countdownHandler.sendEmptyMessageAtTime(0, 1000L);
            } else {
                // String.valueOf turns a null desc into the text "null" instead of failing.
                Toast.makeText(activity.activityContext, String.valueOf(result.desc), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestResultFailure(HttpException error, String msg) {
        Toast.makeText(activity.activityContext, msg, Toast.LENGTH_LONG).show();
    }

    public final void requestLoading(long count, long current, boolean update) {
    }


}
