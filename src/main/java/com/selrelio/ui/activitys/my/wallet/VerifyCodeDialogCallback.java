/*
 * Handles the first reply in the find-password flow. On result code 10001 it asks the user to
 * confirm in a dialog that names the number typed in phoneEdit. Confirming runs
 * FindPasswordOkListener and cancelling runs DismissClickListener, both built around this
 * callback. Any other code is shown as an error toast. Any exception while parsing or building the
 * dialog shows a fixed failure toast.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.app.AlertDialog;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;

import org.json.JSONObject;

final class VerifyCodeDialogCallback implements RequestCallback {

    final AccountFindPasswordActivity activity;

    VerifyCodeDialogCallback(AccountFindPasswordActivity accountFindPasswordActivity) {
        activity = accountFindPasswordActivity;
    }

    public final void requestStart() {
    }

    public final void requestResultSuccess(ResponseInfo<String> response) {
        Result result;
        try {
            result = new Result();
            result.parseJson(new JSONObject(response.result));
            if (result.resultCode == 10001) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.activityContext);
                // phoneEdit is read when the reply arrives, so the dialog shows the field's text
                // at that moment after a fixed message prefix.
                builder.setMessage((new StringBuilder("\u6211\u4eec\u5c06\u53d1\u9001\u9a8c\u8bc1\u7801\u77ed\u4fe1\u5230\u8fd9\u4e2a\u53f7\u7801\uff1a")).append(activity.phoneEdit.getText().toString()).toString());
                builder.setTitle(activity.getResources().getString(R.string.get_verify_code));
                builder.setPositiveButton("\u786e\u8ba4", new FindPasswordOkListener(this));
                builder.setNegativeButton("\u53d6\u6d88", new DismissClickListener(this));
                builder.create().show();
            } else {
                Toast.makeText(activity.activityContext, "error:" + result.desc, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The literal 1 here is the value of Toast.LENGTH_LONG.
            Toast.makeText(activity.activityContext, "\u670d\u52a1\u5668\u6709\u95ee\u9898\uff0c\u7a0d\u540e\u518d\u8bd5\u54c8\uff01", 1).show();
        }
    }

    public final void requestResultFailure(HttpException error, String msg) {
        Toast.makeText(activity.activityContext, msg, Toast.LENGTH_LONG).show();
    }

    public final void requestLoading(long count, long current, boolean update) {
    }


}
