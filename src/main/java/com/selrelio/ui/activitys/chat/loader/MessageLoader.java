/*
 * Loads one page of chat messages for a conversation and wraps each in a UiMessage with the
 * sender's contact or group-member data. It reloads whenever MessageTable.messageUri changes while
 * started. If the loaded page holds no safety tip and no message that
 * ChatMessageAdapter.isSentMessage accepts, it writes a safety-tip message into the conversation's
 * table and a matching history entry.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.adapter.ChatMessageAdapter;
import com.selrelio.cache.MessageTable;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.MessageInfo;
import com.selrelio.entity.UiMessage;
import com.selrelio.solmevex.R;
import com.selrelio.message.MessageManager;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.chat.message2.MessagePager;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.chat.message2.MessageSummary;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取聊天记录
 */
public final class MessageLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    /**
     * Its getPage and getPageSize are read afresh on every load.
     */
    private MessagePager page;

    /**
     * The conversation ID. It opens the MessageTable and, for group messages, is the group ID
     * passed to the status store.
     */
    private String userId;

    /**
     * Decides how the safety tip is addressed: 2 is handled as a group chat, and any other value
     * like a one-to-one chat.
     */
    private int type;

    public MessageLoader(Context context, MessagePager page, String userId, int type) {
        super(context);
        this.page = page;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public Object loadInBackground() {
        return loadMessages();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // 数据发生变化会调用forceLoad 调用 loadInBackground
        getContext().getContentResolver().registerContentObserver(
                MessageTable.messageUri, true, observer);
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    private List<UiMessage> loadMessages() {
        List<UiMessage> result = new ArrayList<UiMessage>();
        try {
            MessageSender sender = MessageSender.getInstance();
            // Counts the messages that make a new tip unnecessary.
            int safetyTipCount = 0;
            List<MessageInfo> messageInfos = new MessageTable(userId).getMessages(
                    page.getPageSize(), page.getPage());
            for (MessageInfo messageInfo : messageInfos) {
                UiMessage uiMessage = new UiMessage();
                uiMessage.setMessageinfo(messageInfo);
                // 单聊
                if (messageInfo.getType() == 1) {
                    uiMessage.setToContact(sender.getUploadQueue().findByUserId(
                            messageInfo.getUser_id()));
                }
                // 群聊
                else if (messageInfo.getType() == 2) {
                    // For group messages, the parsed sender ID is looked up as a member of this
                    // group, and the in-group flag is checked against the parsed destination ID.
                    uiMessage.setGroupMember(sender.getStatusStore().getMember(userId,
                            MessageManager.getInstance().parseUserId(messageInfo.getUser_id().toString())));
                    uiMessage.setIn_the_group(sender.getStatusStore().isPlainMember(userId,
                            MessageManager.getInstance().parseUserId(messageInfo.getDst_user_id().toString())));
                }
                // Because && binds tighter than ||, this reads as (a -1 message whose text equals
                // safety_tips) or (a non -1 message that isSentMessage accepts). A page with one
                // earlier tip counts 1 and gets no new tip, while an empty page counts 0 and gets
                // one.
                if (-1 == messageInfo.getMsgtype() && JHDDataManager.getInstance().getContext()
                        .getResources().getString(R.string.safety_tips).equals(messageInfo.getMessage())
                        || (-1 != messageInfo.getMsgtype() && ChatMessageAdapter
                                .isSentMessage(messageInfo))) {
                    safetyTipCount += 1;
                }
                result.add(uiMessage);
            }
            if (safetyTipCount == 0) {
                // 插入安全提示
                if (2 == type) {
                    // 群聊
                    if (JHDDataManager.getInstance().getUser() != null) {
                        // For group chats the tip's destination is the current user's ID and its
                        // sender is the group ID. With no logged-in user, no tip is written.
                        saveSafetyTip(JHDDataManager.getInstance().getUser().userID + "", userId,
                                type);
                    }
                } else {
                    saveSafetyTip(userId, userId, type);
                }
            }
        } catch (Exception e) {
        }
        
        // An exception anywhere above ends the loop, and the messages added before it are still
        // returned.
        return result;
    }

    /**
     * Inserts a received message with msgtype -1 and the localized safety_tips text into
     * lastMsgUserId's MessageTable. It then saves a history entry whose summary and time come from
     * that message.
     */
    private static void saveSafetyTip(String user_id, String lastMsgUserId, int type) {
        // save to cache
        MessageInfo safetyMessage = new MessageInfo();
        // A fresh sequence number gives the tip its own message ID.
        safetyMessage.setMsg_id(SeqGenerator.generateSeq());
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(user_id);
        safetyMessage.setDst_user_id(jsonArray);
        safetyMessage.setUser_id(lastMsgUserId);
        safetyMessage.setTime(System.currentTimeMillis());
        safetyMessage.setMsgProto("receive");
        safetyMessage.setType(type);
        safetyMessage.setState(3);
        safetyMessage.setMsgtype(-1);
        safetyMessage.setMessage(JHDDataManager.getInstance().getContext().getResources()
                .getString(R.string.safety_tips));
        // 安全提示Json
        JSONArray atts = new JSONArray();
        // The attachment carries the same -1 msgtype with zero total time. If building it throws,
        // setAtt is skipped but the tip is still inserted.
        try {
            JSONObject attInner = new JSONObject();
            attInner.put("msgtype", -1);
            attInner.put("totaltime", 0);
            atts.put(attInner);
            safetyMessage.setAtt(atts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageTable cache = new MessageTable(lastMsgUserId);
        cache.insertMessage(safetyMessage);

        // save a copy to history
        HistoryMessage m = new HistoryMessage();
        m.setName(lastMsgUserId);
        m.setLastMsgContent(MessageSummary.getSummary(safetyMessage));
        m.setLastMsgTime(safetyMessage.getTime());
        m.setMsgProto("receive");
        m.setType(safetyMessage.getType());

        MessageSender.getInstance().getHistoryStore().saveMessage(m, false);
    }

}
