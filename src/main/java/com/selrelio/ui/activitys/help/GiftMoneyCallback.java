package com.selrelio.ui.activitys.help;

import android.text.TextUtils;

import com.a.a.b.b_2;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.selrelio.solmevex.R;
import com.selrelio.pay.JHDPayActivity;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.JHDToast;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftMoneyCallback extends d<String> {

    final HelpActivity activity;

    GiftMoneyCallback(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void a(b_2 error, String msg) {
        DialogUtil.dismiss();
        JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
    }

    @Override
    public void onSuccess(h<String> response) {
        DialogUtil.dismiss();

        if (response == null || response.d != 200 || TextUtils.isEmpty(response.a)) {
            JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
        } else {
            try {
                JSONObject object = new JSONObject(response.a);
                JSONObject result = object.getJSONObject("result");
                if (result == null || result.optInt("result_code") != 0) {
                    JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
                } else {
                    JHDPayActivity.start(activity, object.optString("gift_money_no"), activity.moneyView.getText().toString().substring(2), activity.receiverId, TextUtils.isEmpty(activity.helpDescEdit.getText()) ? activity.getResources().getString(R.string.gongxi_facai_the_most_favorable_auspices) : activity.helpDescEdit.getText().toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                JHDToast.showToast(activity, R.string.plug_red_fail, false, JHDToast.ToastStatus.ERROR);
            }
        }
    }
}
