/*
 * Handles a group notification pushed by the server. It parses the JSON body, stores the group
 * and/or its members according to the type field, then writes a local notice message into that
 * group's message table and conversation history. Last, it acknowledges the push by sending a
 * response with the same seq back through SocketManager. Only status 200 with a non-empty body is
 * processed. A malformed body stops at the first JSONException, before the acknowledgement.
 */
package com.selrelio.service.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.cache.MessageTable;
import com.selrelio.entity.Group;
import com.selrelio.entity.GroupMember;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.MessageInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.chat.message2.MessageSummary;
import com.selrelio.utils.JHDDataManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupHandler extends ResponseHandler {
	public final void onSuccess(ImResponse response) {
		if ((response != null) && (response.statusCode == 200)) {
			try {
				if (!TextUtils.isEmpty(response.body)) {
					JSONObject payload = new JSONObject(
							response.body);
					int type = payload.optInt("type");
					Gson gson = new Gson();
					Group group = gson.fromJson(
							payload.optString("group"),
							Group.class);
					// Gson needs the generic type captured by GroupMemberListToken to build a List
					// of GroupMember rather than a list of untyped maps.
					List members = gson.fromJson(
							payload.optString("group_user"),
							new GroupMemberListToken(this).getType());
					// Type 1 saves the group, and types 3 and 4 save the members. Type 2 has no
					// break, so it saves the group and then falls through to save the members too.
					// Other types store nothing but still produce the notice and the
					// acknowledgement.
					switch (type) {
					case 1:
						MessageSender.getInstance().getDownloadQueue()
								.saveGroup(group);
						break;
					case 2:
						MessageSender.getInstance().getDownloadQueue()
								.saveGroup(group);
					case 4:
						MessageSender.getInstance().getStatusStore()
								.saveMembers(members);
						break;
					case 3:
						MessageSender.getInstance().getStatusStore()
								.saveMembers(members);
					}
					// The group id comes from the group object, else from the first member, else
					// stays empty. It keys both the message table and the history entry.
					String groupId = "";
					if (group != null) {
						groupId = group.getGroup_id();
					} else {
						if ((members != null) && (members.size() > 0)) {
							groupId = ((GroupMember) members.get(0))
									.getGroup_id();
						}
					}
					String msg = payload.optString("message");
					MessageInfo messageInfo = new MessageInfo();
					messageInfo.setMsg_id(SeqGenerator.generateSeq());
					JSONArray dst_user_id = new JSONArray();
					if (JHDDataManager.getInstance().getUser() != null) {
						dst_user_id.put(JHDDataManager.getInstance().getUser().userID);
					}
					messageInfo.setDst_user_id(dst_user_id);
					messageInfo.setUser_id(groupId);
					messageInfo.setTime(System.currentTimeMillis());
					messageInfo.setMsgProto("receive");
					messageInfo.setType(2);
					messageInfo.setState(3);
					messageInfo.setMsgtype(-1);
					messageInfo.setMessage(msg);
					JSONArray att = new JSONArray();
					try {
						JSONObject json = new JSONObject();
						json.put("msgtype", -1);
						json.put("totaltime", 0);
						att.put(json);
						messageInfo.setAtt(att);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The notice is stored with type 2, state 3 and msgtype -1, stamped with the
					// current time and addressed to the logged-in user when there is one.
					new MessageTable(groupId).insertMessage(messageInfo);
					HistoryMessage historyMessage = new HistoryMessage();
					historyMessage.setName(groupId);
					historyMessage.setLastMsgContent(MessageSummary
							.getSummary(messageInfo));
					historyMessage.setLastMsgTime(messageInfo.getTime());
					historyMessage.setMsgProto("receive");
					historyMessage.setType(messageInfo.getType());
					historyMessage.setTitle(msg);
					boolean outMsg = false;
					MessageSender.getInstance().getHistoryStore()
							.saveMessage(historyMessage, outMsg);
					// The acknowledgement goes out only after both stores are written, echoing the
					// seq that ImIoHandler parsed from the request path.
					SocketManager.getInstance().sendResponse(
							response.seq, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
