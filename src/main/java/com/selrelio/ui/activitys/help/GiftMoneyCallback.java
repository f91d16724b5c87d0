/*
 * Handles the server reply to the create-gift-money request sent by HelpActivity. It first closes
 * the progress dialog on every path. Network failure, a non-200 status, an empty body, a nonzero
 * result_code or bad JSON all show an error toast. On success it opens JHDPayActivity with the
 * returned gift_money_no, the displayed total, the receiver id and the message.
 */
package com.selrelio.ui.activitys.help;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.pay.JHDPayActivity;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.JHDToast;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftMoneyCallback extends RequestCallBack<String> {

    final HelpActivity activity;

    GiftMoneyCallback(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogUtil.dismiss();
        JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        DialogUtil.dismiss();

        if (response == null || response.statusCode != 200 || TextUtils.isEmpty(response.result)) {
            JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
        } else {
            try {
                JSONObject object = new JSONObject(response.result);
                // A missing "result" object throws here and is reported through the catch block.
                JSONObject result = object.getJSONObject("result");
                if (result == null || result.optInt("result_code") != 0) {
                    JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
                } else {
                    // The amount is the moneyView text minus its first two characters, so it
                    // depends on the help_money format. An empty description falls back to the
                    // same default text that HelpActivity put in the request.
                    JHDPayActivity.start(activity, object.optString("gift_money_no"), activity.moneyView.getText().toString().substring(2), activity.receiverId, TextUtils.isEmpty(activity.helpDescEdit.getText()) ? activity.getResources().getString(R.string.gongxi_facai_the_most_favorable_auspices) : activity.helpDescEdit.getText().toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
            }
        }
    }
}
