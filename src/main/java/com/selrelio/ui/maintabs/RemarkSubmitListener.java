/*
 * Submits a friend's edited remark name to the server. On click it takes the friend id from the
 * activity's extras field and the typed text, and wraps them as a one-entry friends array in a
 * JSON body. It builds the update URL with a fresh sequence number and the current user's
 * credentials, shows a progress dialog and posts the request. RemarkUpdateCallback then dismisses
 * the dialog and handles the reply.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.config.AppConfig;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RemarkSubmitListener implements View.OnClickListener {
    final RemarkActivity activity;

    RemarkSubmitListener(RemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final RemarkActivity remarkActivity = activity;
        String friendId = activity.extras;
        String nick = activity.remarkEdit.getText().toString();
        RequestParams params = new RequestParams();
        JSONObject jay = new JSONObject();
        JSONArray joy = new JSONArray();
        JSONObject job = new JSONObject();
        // Body shape is {"friends":[{"friend_id":id,"friend_nick":nick}]}. If building it throws,
        // the exception is only printed and the request is still sent with no body set.
        try {
            job.put("friend_id", friendId);
            job.put("friend_nick", nick);
            joy.put(job);
            jay.put("friends", joy);
            StringEntity entity = new StringEntity(jay.toString(), "UTF-8");
            params.setBodyEntity(entity);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // The query string carries seq, user_id and access_token. The host comes from AppConfig,
        // and port 80 is fixed.
        String url = sb.append("http://").append(AppConfig.serverHost).append(":80/v1/contacts/update_friend_info?seq=").append(SeqGenerator.generateSeq()).append("&user_id=").append(
                JHDDataManager.getInstance().getUser().userID).append("&access_token=").append(JHDDataManager.getInstance().getUser().access_token)
                .toString();
        // Both paths in RemarkUpdateCallback close this dialog with DialogUtil.dismiss.
        DialogUtil.creatDialog(remarkActivity);
        // The callback receives the same nick and friendId that were sent, so the local save and
        // the returned result match the request.
        HttpUtil.getInstance().httpRequest(HttpMethod.post, url, params, new RemarkUpdateCallback(remarkActivity, nick, friendId));
    }
}
