/*
 * Static entry points for the contact, subscription and group REST calls. Each method builds an
 * http URL on port 80 of AppConfig.serverHost, with a new sequence number and the current user's
 * id and access token as query parameters. It then hands the URL to the shared HttpUtil together
 * with a callback for the reply. POST bodies have the form {"friends":[{...}]}. Every method reads
 * JHDDataManager's current user, so a user must be set before any call.
 */
package com.selrelio.ui.activitys.circle;

import android.app.Activity;
import android.text.TextUtils;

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

public final class ContactApi {

    /**
     * Plain GET of the whole friend list, the same URL as loadFriendListFor with no dst_user_id
     * filter. The reply goes to FriendListCallback.
     */
    public static void loadFriendList() {
        String url = "http://" + AppConfig.serverHost + ":80/v1/contacts/get_friend_list?seq=" + SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&access_token=" + JHDDataManager.getInstance().getUser().access_token;
        HttpUtil.getInstance().httpRequest(HttpMethod.get, url, null, new FriendListCallback());
    }

    /**
     * Posts a body with a single entry. For friendId "42" the body is
     * {"friends":[{"friend_id":"42"}]}. The DialogUtil dialog is created before the request
     * starts, and the activity and id travel to DeleteFriendCallback.
     */
    public static void deleteFriend(Activity activity, String friendId) {
        RequestParams params = new RequestParams();
        JSONObject body = new JSONObject();
        JSONArray friends = new JSONArray();
        JSONObject friend = new JSONObject();
        try {
            friend.put("friend_id", friendId);
            friends.put(friend);
            body.put("friends", friends);
            // If building the JSON or the entity throws, the exception is only printed and
            // execution carries on to send the request below.
            params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        String url = "http://" + AppConfig.serverHost + ":80/v1/contacts/delete_friend?seq=" + SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&access_token=" + JHDDataManager.getInstance().getUser().access_token;
        DialogUtil.creatDialog(activity);
        HttpUtil.getInstance().httpRequest(HttpMethod.post, url, params, new DeleteFriendCallback(friendId, activity));
    }

    /**
     * When friendId is non-empty, dst_user_id=friendId is appended; a null or empty id gives the
     * unfiltered list. SubscribeTask calls this after a subscription succeeds.
     */
    public static void loadFriendListFor(String friendId) {
        String url = "http://" + AppConfig.serverHost + ":80/v1/contacts/get_friend_list?seq=" + SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&access_token=" + JHDDataManager.getInstance().getUser().access_token;
        if (!TextUtils.isEmpty(friendId)) {
            url += "&dst_user_id=" + friendId;
        }
        HttpUtil.getInstance().httpRequest(HttpMethod.get, url, null, new FirstFriendCallback());
    }

    /**
     * Posts one friend entry with group_type 1 and source 0. userId and host go to
     * SubscribeCallback in that order, and from there host reaches
     * SubscriptionHandler.sendFriendWelcome as its third argument.
     */
    public static void subscribeUser(String userId, String host) {
        RequestParams params = new RequestParams();
        JSONObject body = new JSONObject();
        JSONArray friends = new JSONArray();
        JSONObject friend = new JSONObject();
        try {
            friend.put("friend_id", userId);
            friend.put("group_type", 1);
            friend.put("source", 0);
            friends.put(friend);
            body.put("friends", friends);
            params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        String url = "http://" + AppConfig.serverHost + ":80/v1/user_subscription/subscribed?seq=" + SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&access_token=" + JHDDataManager.getInstance().getUser().access_token;
        HttpUtil.getInstance().httpRequest(HttpMethod.post, url, params, new SubscribeCallback(userId, host));
    }

    public static void loadGroupsByUser() {
        String url = "http://" + AppConfig.serverHost + ":80/v1/search/get_groups_by_user?" + "seq" + "=" + SeqGenerator.generateSeq() + "&" + "user_id" + "=" + JHDDataManager.getInstance().getUser().userID + "&" + "access_token" + "=" + JHDDataManager.getInstance().getUser().access_token;
        HttpUtil.getInstance().httpRequest(HttpMethod.get, url, null, new GroupListCallback());
    }

    /**
     * groupId is inserted into the query string exactly as given. GroupMemberCallback parses the
     * reply and stores the members in the background.
     */
    public static void loadGroupMembers(String groupId) {
        String url = "http://" + AppConfig.serverHost + ":80" + "/v1/groups/get_group_member_list?" + "seq" + "=" + SeqGenerator.generateSeq() + "&" + "user_id=" + JHDDataManager.getInstance().getUser().userID + "&group_id=" + groupId + "&access_token" + "=" + JHDDataManager.getInstance().getUser().access_token;
        HttpUtil.getInstance().httpRequest(HttpMethod.get, url, null, new GroupMemberCallback());
    }
}
