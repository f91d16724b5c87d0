/*
 * Handles a pushed love-heart notification. It saves the sender as a contact whose only image is
 * the head URL, adds an unread conversation entry of type 4 titled with the sender's nickname,
 * acknowledges the push by seq, and finally stores the full body as PushLoveInfo. A JSONException
 * while parsing the body stops everything before the contact is saved.
 */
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
	public final void onSuccess(ImResponse response) {
		if ((response != null) && (response.statusCode == 200) && (!TextUtils.isEmpty(response.body)))
			try {
				JSONObject json = new JSONObject(response.body);
				String senderId = json.optString("user_id");
				String senderNick = json.optString("user_nick");
				String headUrl = json.optString("head_url");
				String message = json.optString("message");
				Contact contact = new Contact();
				contact.setUser_id(senderId);
				contact.setNick(senderNick);
				ArrayList imageUrls = new ArrayList();
				imageUrls.add(headUrl);
				contact.setImage_urls(imageUrls);
				MessageSender.getInstance().getUploadQueue().saveContact(contact);
				HistoryMessage history = new HistoryMessage();
				history.setName(senderId);
				history.setLastMsgTime(System.currentTimeMillis());
				history.setLastMsgContent(message);
				history.setMsgProto("receive");
				history.setType(4);
				history.setTitle(senderNick);
				history.setUnreadCount(1);
				MessageSender.getInstance().getHistoryStore().addHistory(history);
				// The acknowledgement is sent before Gson maps the same body into PushLoveInfo, so
				// the mapping and saving step does not delay it.
				SocketManager.getInstance().sendResponse(response.seq, null);
				PushLoveInfo loveInfo = new Gson().fromJson(response.body, PushLoveInfo.class);
				if (loveInfo != null) {
					MessageSender.getInstance().getFileStore().saveLoveInfo(loveInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
