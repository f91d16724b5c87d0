/*
 * Handles the reply that describes one red packet and the members who received it, and fills
 * RedRecordActivity. It parses the member records into the activity's records field, which
 * RedMessageUpdateCallback later edits. It finds the signed-in user's record to show their amount
 * and to decide whether to offer the message input. It then passes the packet itself to showRed.
 * The scroll view is made visible only at the end of a successful reply.
 */
package com.selrelio.ui.activitys.chat;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Red;
import com.selrelio.entity.RedRecord;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RedMessageLoadCallback extends RequestCallBack<String> {
    final RedRecordActivity activity;

    RedMessageLoadCallback(final RedRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(HttpException error, String result) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        String responseString = response.result;
        Logger.i("redMessage==" + responseString);
        // Parsing happens only when the status is 200 and the body is non-empty.
        if (response != null && response.statusCode == 200 && !TextUtils.isEmpty(response.result)) {
            try {
                JSONObject objRes = new JSONObject(response.result);
                JSONObject objResult = objRes.getJSONObject("result");
                if (objResult != null && objResult.optInt("result_code") == 0) {
                    Gson gson = new Gson();
                    // records is replaced, not added to, so a repeated load shows only the latest
                    // member list.
                    this.activity.records = gson.fromJson(objRes.optString("gift_money_members"),
                            new RedMessageListToken(this).getType());
                    if (this.activity.records != null && this.activity.records.size() > 0) {
                        // Each record's receiver id is compared as a string with the signed-in
                        // user's userID, converted through String.valueOf.
                        for (RedRecord record : this.activity.records) {
                            if (JHDDataManager.getInstance().getUser() != null
                                    && String.valueOf(JHDDataManager.getInstance().getUser().userID)
                                    .equals(record.getRecv_user_id())) {
                                // The amount and balance views appear only when the user's share
                                // is above zero.
                                if (record.getMoney() > 0) {
                                    this.activity.sendMoneyView.setVisibility(View.VISIBLE);

                                    this.activity.sendMoneyView.setText(String.format(this.activity.getResources().getString(R.string.red_money_element), record.getMoney()));

                                    this.activity.balanceView.setVisibility(View.VISIBLE);
                                }
                                // If the user's record has no message, messageView is made
                                // visible; if the record already has one, messageView is hidden.
                                if (TextUtils.isEmpty(record.getMessage())) {
                                    this.activity.messageView.setVisibility(View.VISIBLE);
                                } else {
                                    this.activity.messageView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The member list and its section are shown only when at least one record
                        // came back.
                        this.activity.recordAdapter.setRecords(this.activity.records);
                        this.activity.helpRecordView.setVisibility(View.VISIBLE);
                    }
                    // showRed runs whether or not any members were listed; gift_money is parsed
                    // into a Red with Gson.
                    this.activity.showRed(gson.fromJson(objRes.optString("gift_money"), Red.class));
                    this.activity.scrollView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
