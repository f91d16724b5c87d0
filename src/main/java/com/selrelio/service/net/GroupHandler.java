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
	/**
	 * Handles group notifications: saves group and member data by type, then writes a notice
	 * message into the group's conversation.
	 */
	public final void onSuccess(ImResponse paramImResponse) {
		// Responses other than 200 are dropped without an acknowledgement.
		if ((paramImResponse != null) && (paramImResponse.statusCode == 200)) {
			try {
				if (!TextUtils.isEmpty(paramImResponse.body)) {
					JSONObject localJSONObject = new JSONObject(
							paramImResponse.body);
					int i = localJSONObject.optInt("type");
					Gson localGson = new Gson();
					// A missing "group" key gives "", which Gson parses to null; the same holds
					// for "group_user".
					Group localGroup = (Group) localGson.fromJson(
							localJSONObject.optString("group"),
							Group.class);
					List localList = (List) localGson.fromJson(
							localJSONObject.optString("group_user"),
							new GroupMemberListToken(this).getType());
					switch (i) {
					case 1:
						MessageSender.getInstance().getDownloadQueue()
								.saveGroup(localGroup);
						break;
					// Case 2 falls through into case 4, so it saves both the group and its
					// members.
					case 2:
						MessageSender.getInstance().getDownloadQueue()
								.saveGroup(localGroup);
					case 4:
						MessageSender.getInstance().getStatusStore()
								.saveMembers(localList);
						break;
					case 3:
						MessageSender.getInstance().getStatusStore()
								.saveMembers(localList);
					}
					// The conversation id comes from the group, else from the first member, else
					// stays "".
					String str = "";
					if (localGroup != null) {
						str = localGroup.getGroup_id();
					} else {
						if ((localList != null) && (localList.size() > 0)) {
							str = ((GroupMember) localList.get(0))
									.getGroup_id();
						}
					}
					String msg = localJSONObject.optString("message");
					MessageInfo messageInfo = new MessageInfo();
					messageInfo.setMsg_id(SeqGenerator.generateSeq());
					JSONArray dst_user_id = new JSONArray();
					// With no logged-in user the recipient list stays empty.
					if (JHDDataManager.getInstance().getUser() != null) {
						dst_user_id.put(JHDDataManager.getInstance().getUser().userID);
					}
					messageInfo.setDst_user_id(dst_user_id);
					messageInfo.setUser_id(str);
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
					// The notice is stored for every type, including unknown ones, before the ack
					// is sent.
					new MessageTable(str).insertMessage(messageInfo);
					HistoryMessage historyMessage = new HistoryMessage();
					historyMessage.setName(str);
					historyMessage.setLastMsgContent(MessageSummary
							.getSummary(messageInfo));
					historyMessage.setLastMsgTime(messageInfo.getTime());
					historyMessage.setMsgProto("receive");
					historyMessage.setType(messageInfo.getType());
					// The title is set to the message text, not the group name.
					historyMessage.setTitle(msg);
					boolean bool = false;
					MessageSender.getInstance().getHistoryStore()
							.saveMessage(historyMessage, bool);
					// No ack is sent when the body is empty or fails to parse.
					SocketManager.getInstance().sendResponse(
							paramImResponse.seq, null);
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
		
	}
}
