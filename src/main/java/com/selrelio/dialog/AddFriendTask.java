/*
 * Shows a progress dialog and posts one add-friend request, whose reply AddFriendCallback handles
 * and which dismisses the dialog. The body is {"friends":[...]} with a single entry built from the
 * constructor arguments.
 */
package com.selrelio.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.config.AppConfig;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddFriendTask extends BaseDialog {

	/**
	 * groupType, message, nick and source are private and set only in the constructor, so they are
	 * always sent as 0, empty string, empty string and 0.
	 */
	private int groupType;
	private String friendId;
	private String message;
	private String nick;
	private int source;
	private String groupName;

	public AddFriendTask(Context context,String firendId,String groupName) {
		super(context);
		this.friendId = firendId;
		this.groupName = groupName;
		this.groupType = 0;
		this.message = null;
		this.nick = null;
		this.source = 0;
	}

	public final void send(){
		show();
		RequestParams params = new RequestParams();
		
		JSONObject msgObj = new JSONObject();
		JSONObject friendImfoObj = new JSONObject();
		JSONArray friends = new JSONArray();
		
		// A JSON or charset error is only printed; the request is still sent, without a body if
		// setBodyEntity was not reached.
		try {
			friendImfoObj.put("friend_id", friendId);
			friendImfoObj.put("group_name", groupName);
			friendImfoObj.put("group_type", groupType);
			friendImfoObj.put("message", TextUtils.isEmpty(message) ? "" : message);
			friendImfoObj.put("nick", TextUtils.isEmpty(nick) ? "" : nick);
			friendImfoObj.put("source", source);
			friends.put(friendImfoObj);
			msgObj.put("friends", friends);
			params.setBodyEntity(new StringEntity(msgObj.toString(), "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		
		// The query string carries a fresh sequence number plus the current user's id and access
		// token from JHDDataManager.
		String url = "http://" + AppConfig.serverHost + ":80/v1/contacts/add_friend?seq=" + SeqGenerator.generateSeq() 
				+ "&user_id=" + JHDDataManager.getInstance().getUser().userID
				+ "&access_token=" + JHDDataManager.getInstance().getUser().access_token;
		
		HttpUtil.getInstance().httpRequest(HttpMethod.post, url, params, new AddFriendCallback(this));
	}
}
