package com.selrelio.service.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrelio.entity.Contact;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.PushLoveInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoveHeartHandler extends ResponseHandler {
	/**
	 * Handles a pushed love-heart: stores the sender as a contact, adds a conversation entry,
	 * acks, then stores the full love info.
	 */
	public final void onSuccess(ImResponse paramImResponse) {
		// Non-200 or empty pushes are dropped without an ack.
		if ((paramImResponse != null) && (paramImResponse.statusCode == 200) && (!TextUtils.isEmpty(paramImResponse.body)))
			try {
				JSONObject localJSONObject = new JSONObject(paramImResponse.body);
				String str1 = localJSONObject.optString("user_id");
				String str2 = localJSONObject.optString("user_nick");
				String str3 = localJSONObject.optString("head_url");
				String str4 = localJSONObject.optString("message");
				Contact localContact = new Contact();
				localContact.setUser_id(str1);
				localContact.setNick(str2);
				ArrayList localArrayList = new ArrayList();
				// The contact gets a single image URL, which is "" if head_url is missing.
				localArrayList.add(str3);
				localContact.setImage_urls(localArrayList);
				MessageSender.getInstance().getUploadQueue().saveContact(localContact);
				HistoryMessage localHistoryMessage = new HistoryMessage();
				localHistoryMessage.setName(str1);
				localHistoryMessage.setLastMsgTime(System.currentTimeMillis());
				localHistoryMessage.setLastMsgContent(str4);
				localHistoryMessage.setMsgProto("receive");
				// Type 4 is the love-heart conversation kind, with one unread.
				localHistoryMessage.setType(4);
				localHistoryMessage.setTitle(str2);
				localHistoryMessage.setUnreadCount(1);
				MessageSender.getInstance().getHistoryStore().addHistory(localHistoryMessage);
				// The ack goes out once contact and history are stored; the love info is parsed
				// from the same body afterwards.
				SocketManager.getInstance().sendResponse(paramImResponse.seq, null);
				PushLoveInfo localPushLoveInfo = (PushLoveInfo)new Gson().fromJson(paramImResponse.body, PushLoveInfo.class);
				if (localPushLoveInfo != null) {
					MessageSender.getInstance().getFileStore().saveLoveInfo(localPushLoveInfo);
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
	}
}
