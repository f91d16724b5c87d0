/*
 * Sends a renamed group to the server when the OK header button is pressed. It builds a Group that
 * holds only the activity's groupId and nameEdit's text, writes every Group field into a JSON body
 * and PUTs it to update_group_info. The user's sequence number, id and token go in the query.
 * UpdateGroupInfoCallback handles the reply; on success it saves the name locally and closes the
 * activity.
 */
package com.selrelio.ui.activitys.circle;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Group;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

final class SaveGroupNameListener implements View.OnClickListener {
    final GroupNameActivity activity;

    SaveGroupNameListener(GroupNameActivity groupNameActivity) {
        this.activity = groupNameActivity;
    }

    @Override
    public final void onClick(View v) {
        // An empty name does nothing: no request is sent and the screen stays open.
        if (!TextUtils.isEmpty(this.activity.nameEdit.getText().toString())) {
            Group group = new Group();
            group.setGroup_id(this.activity.groupId);
            group.setGroup_name(this.activity.nameEdit.getText().toString());
            RequestParams params = new RequestParams();
            JSONObject body = new JSONObject();
            try {
                // All fields other than the name and id come from a Group created here, so they
                // carry Group's default values. Any field whose getter returns null is left out,
                // because JSONObject.put with a null value removes the key.
                body.put("member_number", group.getMember_number());
                body.put("group_level", group.getGroup_level());
                body.put("group_name", group.getGroup_name());
                body.put("group_type", group.getGroup_type());
                body.put("image_url", group.getImage_url());
                body.put("group_nick", group.getGroup_nick());
                body.put("group_desc", group.getGroup_desc());
                body.put("group_notice", group.getGroup_notice());
                body.put("is_secret", group.getIs_secret());
                body.put("secret", group.getSecret());
                body.put("is_join", group.getIs_join());
                body.put("is_onlook", group.getIs_onlook());
                body.put("group_id", group.getGroup_id());
                params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "http://" + AppConfig.serverHost + ":80/v1/groups/update_group_info?seq=" + SeqGenerator.generateSeq()
                    + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&access_token="
                    + JHDDataManager.getInstance().getUser().access_token;
            HttpUtil.getInstance().httpRequest(HttpMethod.put, url, params, new UpdateGroupInfoCallback(activity));
        }
    }
}
