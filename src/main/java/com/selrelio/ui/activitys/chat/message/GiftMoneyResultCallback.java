/*
 * Receives the gift-money query response started by GiftMoneyClickListener and turns the server's
 * result_code into UI. Both callbacks first dismiss the loading dialog the listener opened. A
 * failure or a rejected code ends in an error toast. Other codes open either a RedEnvelopeDialog
 * or RedRecordActivity for the same gift number, using the listener's activity as context.
 */
package com.selrelio.ui.activitys.chat.message;

import android.text.TextUtils;
import android.view.Gravity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.adapter.ChatMessageAdapter;
import com.selrelio.entity.UiMessage;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.RedRecordActivity;
import com.selrelio.ui.view.RedEnvelopeDialog;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.Logger;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftMoneyResultCallback extends RequestCallBack<String> {

    final GiftMoneyClickListener listener;
    private final UiMessage message;
    private final String no;

    GiftMoneyResultCallback(GiftMoneyClickListener giftMoneyClickListener, UiMessage message, String no) {
        listener = giftMoneyClickListener;
        this.message = message;
        this.no = no;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        Logger.i("selectRedState==" + error.getMessage());
        DialogUtil.dismiss();
        JHDToast.showToast(listener.activity, R.string.red_error, false, ToastStatus.ERROR);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        Logger.i("selectRedState==" + response.result);
        DialogUtil.dismiss();
        // A non-200 status or an empty body returns silently after the dialog is already gone, so
        // the user sees no message in that case.
        if (response == null || response.statusCode != 200 || TextUtils.isEmpty(response.result))
            return;

        JSONObject json;
        try {
            json = new JSONObject(response.result);
            // getJSONObject throws when "result" is missing instead of returning null, so that
            // case lands in the catch block and nothing is shown.
            json = json.getJSONObject("result");
            if (json != null) {
                // A missing result_code reads as 0, which takes the dialog branch.
                int resultcode = json.optInt("result_code");
                RedEnvelopeDialog dialog;
                switch (resultcode) {
                    case 0:
                    case 90009:
                        dialog = new RedEnvelopeDialog(listener.activity, message, resultcode,
                                json.optString("desc"), no);
                        dialog.showAtLocation(listener.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        break;

                    case 90001:
                    case 90002:
                    case 90003:
                        JHDToast.showToast(listener.activity, R.string.red_error, false, ToastStatus.ERROR);
                        break;

                    case 90004:
                    case 90005:
                        RedRecordActivity.start(listener.activity, no);
                        break;

                    case 90010:
                        // For 90010 the choice depends on direction. A message this user sent
                        // opens the record screen; a received one opens the dialog, as codes 0 and
                        // 90009 do.
                        if (ChatMessageAdapter.isSentMessage(message.getMessageinfo())) {
                            RedRecordActivity.start(listener.activity, no);
                        } else {
                            dialog = new RedEnvelopeDialog(listener.activity, message, resultcode,
                                    json.optString("desc"), no);
                            dialog.showAtLocation(listener.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
