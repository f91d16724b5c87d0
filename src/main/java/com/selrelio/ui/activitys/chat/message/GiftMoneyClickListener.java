/*
 * Handles a tap on a gift-money (红包) chat bubble by asking the server for the state of that
 * envelope. The tapped view must carry a UiMessage tag. The gift number is read from the first
 * object of the message's attachment JSON array. A loading dialog opens before the HTTP GET, and
 * GiftMoneyResultCallback dismisses it and decides what to show.
 */
package com.selrelio.ui.activitys.chat.message;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selrelio.config.AppConfig;
import com.selrelio.entity.MessageInfo;
import com.selrelio.entity.UiMessage;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 红包
public final class GiftMoneyClickListener implements View.OnClickListener {

    Activity activity;

    public GiftMoneyClickListener(Activity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        Utils.hideKeyboard(activity);
        UiMessage uiMessage = (UiMessage) v.getTag();
        if (uiMessage == null) {
            return;
        }
        MessageInfo message = uiMessage.getMessageinfo();
        if (message == null) {
            return;
        }
        // Messages in state 8 are ignored, the same check the long-click menu makes.
        if (8 == message.getState()) {
            return;
        }
        JSONObject json = null;
        String no = null;
        if (uiMessage.getMessageinfo().getAtt() != null) {
            try {
                // Only element 0 of the attachment array is read. A parse failure leaves no null,
                // and the request is then skipped.
                json = new JSONArray(uiMessage.getMessageinfo().getAtt().toString()).getJSONObject(0);
                no = json.optString("gift_money_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(no)) {
            String url = "http://" + AppConfig.serverHost + ":80/v1/gift_money/query_gift_money?seq=" + SeqGenerator.generateSeq()
                    + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&no=" + Uri.encode(no) + "&access_token="
                    + JHDDataManager.getInstance().getUser().access_token;
            DialogUtil.creatDialog(activity);
            HttpUtil.getInstance().httpRequest(HttpMethod.get, url, null,
                    new GiftMoneyResultCallback(this, uiMessage, no));
        }
    }
}
