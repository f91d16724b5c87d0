package com.selrelio.service.net;

import android.content.res.Resources;
import android.text.TextUtils;

import com.selrelio.seq.SeqGenerator;
import com.selrelio.cache.MessageTable;
import com.selrelio.entity.Friend;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.MessageInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.chat.message2.MessageSummary;
import com.selrelio.ui.activitys.circle.ContactApi;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionHandler extends ResponseHandler {
	/**
	 * Stores a local "we are now friends" message from paramString2 to paramString1, then updates
	 * the conversation list under title paramString3.
	 */
	public static void sendFriendWelcome(String paramString1,
                                         String paramString2, String paramString3) {
		// Refreshes the friend list before the welcome message is stored, so the conversation has
		// a contact entry.
		ContactApi.loadFriendListFor(paramString2);
		MessageInfo localMessageInfo = new MessageInfo();
		localMessageInfo.setMsg_id(SeqGenerator.generateSeq());
		JSONArray localJSONArray1 = new JSONArray();
		localJSONArray1.put(paramString1);
		localMessageInfo.setDst_user_id(localJSONArray1);
		localMessageInfo.setUser_id(paramString2);
		localMessageInfo.setTime(System.currentTimeMillis());
		// Stored as received from the friend, in that friend's message table.
		localMessageInfo.setMsgProto("receive");
		localMessageInfo.setType(1);
		localMessageInfo.setState(3);
		localMessageInfo.setMsgtype(-1);
		Resources localResources = JHDDataManager.getInstance().getContext()
				.getResources();
		localMessageInfo.setMessage(localResources.getString(
                R.string.we_are_good_friends_and_we_start_to_talk));
		JSONArray localJSONArray2 = new JSONArray();
		try {
			JSONObject localJSONObject = new JSONObject();
			// msgtype -1 with totaltime 0 marks the attachment as a plain notice, matching the
			// message's own msgtype.
			localJSONObject.put("msgtype", -1);
			localJSONObject.put("totaltime", 0);
			localJSONArray2.put(localJSONObject);
			localMessageInfo.setAtt(localJSONArray2);
		} catch (JSONException localJSONException) {
			// If building the attachment fails, the message is still stored, just without att.
			localJSONException.printStackTrace();
		}
		new MessageTable(paramString2).insertMessage(localMessageInfo);
		HistoryMessage localHistoryMessage = new HistoryMessage();
		localHistoryMessage.setName(paramString2);
		localHistoryMessage.setLastMsgContent(MessageSummary
				.getSummary(localMessageInfo));
		localHistoryMessage.setLastMsgTime(localMessageInfo.getTime());
		localHistoryMessage.setMsgProto("receive");
		localHistoryMessage.setType(localMessageInfo.getType());
		localHistoryMessage.setTitle(paramString3);
		// Uses saveHistory, not addHistory as the friend-request branch does, so the unread count
		// is not set here.
		MessageSender.getInstance().getHistoryStore()
				.saveMessage(localHistoryMessage, false);
	}

	/**
	 * Handles friend notifications pushed by the server. Anything other than a 200 with a body is
	 * ignored and not acknowledged.
	 */
	public final void onSuccess(ImResponse paramImResponse) {
		if ((paramImResponse != null) && (paramImResponse.statusCode == 200)
				&& (!TextUtils.isEmpty(paramImResponse.body))) {
			try {
				JSONObject localJSONObject = new JSONObject(
						paramImResponse.body);
				int i = localJSONObject.optInt("type");
				Friend localFriend = new Friend();
				// optString yields "" for missing keys, so the Friend may carry empty ids or
				// names.
				localFriend.setUser_id(localJSONObject.optString("user_id"));
				localFriend.setUser_nick(localJSONObject
						.optString("user_nick"));
				localFriend.setMessage(localJSONObject.optString("message"));
				localFriend.setHead_url(localJSONObject.optString("head_url"));
				HistoryMessage localHistoryMessage;
				switch (i) {
				// Type 1: incoming friend request. Stored with state 0 and shown as a type-3
				// conversation under the new-friends title with one unread.
				case 1:
					localFriend.setState(0);
					localFriend.setTime(System.currentTimeMillis());
					MessageSender.getInstance().getPager().saveFriend(localFriend);
					localHistoryMessage = new HistoryMessage();
					localHistoryMessage.setName(localFriend.getUser_id());
					localHistoryMessage.setType(3);
					localHistoryMessage.setLastMsgTime(System
							.currentTimeMillis());
					Resources localResources1 = JHDDataManager.getInstance()
							.getContext().getResources();
					localHistoryMessage.setLastMsgContent(String.format(
							localResources1.getString(R.string.ask_for_a_friend),
							localFriend.getUser_nick()));
					localHistoryMessage.setTitle(JHDDataManager.getInstance()
							.getContext().getResources()
							.getString(R.string.new_friends_list));
					localHistoryMessage.setUnreadCount(1);
					MessageSender.getInstance().getHistoryStore()
							.addHistory(localHistoryMessage);
					break;
				// Type 2: the friendship is already settled; only the welcome message is written.
				case 2:
					sendFriendWelcome(localJSONObject.optString("dst_user_id"),
							localFriend.getUser_id(),
							localFriend.getUser_nick());
					break;
				// Type 4: the friend is saved with state 1, then welcomed.
				case 4:
					localFriend.setState(1);
					MessageSender.getInstance().getPager().saveFriend(localFriend);
					sendFriendWelcome(localJSONObject.optString("dst_user_id"),
							localFriend.getUser_id(),
							localFriend.getUser_nick());
				}
				// The ack goes out for every type, including unknown ones, but not when the body
				// is not valid JSON.
				SocketManager.getInstance().sendResponse(paramImResponse.seq,
						null);
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
		
	}
}
