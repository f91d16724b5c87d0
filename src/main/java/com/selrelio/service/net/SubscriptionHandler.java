/*
 * Handles pushed friend-subscription notifications. The JSON body becomes a Friend, and the type
 * field picks the action: 1 records a friend request plus an unread entry in the new-friends
 * conversation, 2 writes the local welcome message, and 4 saves the friend with state 1 before
 * writing the same welcome. sendFriendWelcome stores that message in the friend's message table
 * and updates the history list. Every payload that parses is acknowledged with its seq, whatever
 * its type; a JSONException skips the acknowledgement.
 */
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
	 * Stores a local "we are now friends" message from friendId to dstUserId, then updates
	 * the conversation list under title friendNick.
	 */
	public static void sendFriendWelcome(String dstUserId,
                                         String friendId, String friendNick) {
		ContactApi.loadFriendListFor(friendId);
		MessageInfo messageInfo = new MessageInfo();
		// The message id comes from the same sequence generator used for request seqs.
		messageInfo.setMsg_id(SeqGenerator.generateSeq());
		JSONArray dstUserIds = new JSONArray();
		dstUserIds.put(dstUserId);
		messageInfo.setDst_user_id(dstUserIds);
		messageInfo.setUser_id(friendId);
		messageInfo.setTime(System.currentTimeMillis());
		messageInfo.setMsgProto("receive");
		messageInfo.setType(1);
		messageInfo.setState(3);
		// msgtype -1 appears both on the message and in its single attachment entry with zero
		// total time, the same shape as the notice GroupHandler builds.
		messageInfo.setMsgtype(-1);
		Resources resources = JHDDataManager.getInstance().getContext()
				.getResources();
		messageInfo.setMessage(resources.getString(
                R.string.we_are_good_friends_and_we_start_to_talk));
		JSONArray att = new JSONArray();
		try {
			JSONObject attJson = new JSONObject();
			attJson.put("msgtype", -1);
			attJson.put("totaltime", 0);
			att.put(attJson);
			messageInfo.setAtt(att);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The message table and the history entry are both keyed by friendId, so the welcome lands
		// in the friend's own conversation.
		new MessageTable(friendId).insertMessage(messageInfo);
		HistoryMessage historyMessage = new HistoryMessage();
		historyMessage.setName(friendId);
		historyMessage.setLastMsgContent(MessageSummary
				.getSummary(messageInfo));
		historyMessage.setLastMsgTime(messageInfo.getTime());
		historyMessage.setMsgProto("receive");
		historyMessage.setType(messageInfo.getType());
		historyMessage.setTitle(friendNick);
		MessageSender.getInstance().getHistoryStore()
				.saveMessage(historyMessage, false);
	}

	public final void onSuccess(ImResponse response) {
		if ((response != null) && (response.statusCode == 200)
				&& (!TextUtils.isEmpty(response.body))) {
			try {
				JSONObject payload = new JSONObject(
						response.body);
				int type = payload.optInt("type");
				Friend friend = new Friend();
				friend.setUser_id(payload.optString("user_id"));
				friend.setUser_nick(payload
						.optString("user_nick"));
				friend.setMessage(payload.optString("message"));
				friend.setHead_url(payload.optString("head_url"));
				HistoryMessage historyMessage;
				// Types other than 1, 2 and 4 fall out of the switch with nothing stored, yet
				// still reach the acknowledgement below.
				switch (type) {
				case 1:
					// Case 1 saves the friend with state 0 and the current time; case 4 saves it
					// with state 1 and no time set.
					friend.setState(0);
					friend.setTime(System.currentTimeMillis());
					MessageSender.getInstance().getPager().saveFriend(friend);
					historyMessage = new HistoryMessage();
					historyMessage.setName(friend.getUser_id());
					historyMessage.setType(3);
					historyMessage.setLastMsgTime(System
							.currentTimeMillis());
					Resources resources = JHDDataManager.getInstance()
							.getContext().getResources();
					// The nickname fills the ask_for_a_friend format string, and the entry is
					// titled with the new-friends label rather than the sender's name.
					historyMessage.setLastMsgContent(String.format(
							resources.getString(R.string.ask_for_a_friend),
							friend.getUser_nick()));
					historyMessage.setTitle(JHDDataManager.getInstance()
							.getContext().getResources()
							.getString(R.string.new_friends_list));
					historyMessage.setUnreadCount(1);
					MessageSender.getInstance().getHistoryStore()
							.addHistory(historyMessage);
					break;
				case 2:
					// Case 2 only writes the welcome and saves no Friend; the recipient id comes
					// from the payload's dst_user_id.
					sendFriendWelcome(payload.optString("dst_user_id"),
							friend.getUser_id(),
							friend.getUser_nick());
					break;
				case 4:
					friend.setState(1);
					MessageSender.getInstance().getPager().saveFriend(friend);
					sendFriendWelcome(payload.optString("dst_user_id"),
							friend.getUser_id(),
							friend.getUser_nick());
				}
				// Acknowledges the push with the seq that ImIoHandler read from the request path.
				SocketManager.getInstance().sendResponse(response.seq,
						null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
