/*
 * Parses server message payloads into MessageInfo objects and hands each one to a handler chosen
 * by msgtype. It then acknowledges their ids over the socket. When the server confirms ids, it
 * marks them state 2 in storage through AckTask. MessageSyncCallback routes a response to
 * handleMessageList or ackMessages. parseUserId turns a JSON-array user field into a bare id used
 * as the conversation key.
 */
package com.selrelio.message;

import android.os.AsyncTask;
import android.os.Build;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;
import com.selrelio.service.net.SocketManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    private static MessageManager instance = null;

    private MessageManager() {

    }


    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static MessageManager getInstance() {
        if (null == instance) {
            synchronized (MessageManager.class) {
                if (null == instance) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Missing string fields become empty strings and missing numbers become 0. Every message
     * object is expected to carry an att array and a dst_user_id array.
     */
    private static MessageInfo parseMessage(JSONObject jsonObject) throws JSONException {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessage(jsonObject.optString("message"));
        messageInfo.setMsg_id(jsonObject.optString("msg_id"));
        messageInfo.setType(jsonObject.optInt("type"));
        messageInfo.setState(jsonObject.optInt("state"));
        messageInfo.setPriority(jsonObject.optInt("priority"));
        messageInfo.setTitle(jsonObject.optString("title"));
        messageInfo.setUser_id(jsonObject.optString("user_id"));
        // The stored time is the local clock at parse time, not a value from the payload.
        messageInfo.setTime(System.currentTimeMillis());
        messageInfo.setOffline(jsonObject.optInt("offline"));
        messageInfo.setAtt(jsonObject.optJSONArray("att"));
        JSONArray att = jsonObject.optJSONArray("att");

        // msgtype is overwritten on each pass, so the last att entry wins. For example, entries
        // with msgtype 3 then 1 leave 1.
        for (int i = 0; i < att.length(); i++) {
            JSONObject object = att.getJSONObject(i);
            messageInfo.setMsgtype(object.optInt("msgtype"));
        }
        // Whatever state the payload carried, a parsed message always ends up in state 3.
        messageInfo.setState(3);
        messageInfo.setDst_user_id(jsonObject.getJSONArray("dst_user_id").toString());
        messageInfo.setMsgProto("receive");
        return messageInfo;
    }

    /**
     * Expects JSON array text and returns the text after the last '@' in its first element. For
     * example, ["a@b@c"] gives "c", and ["abc"] gives "abc". Non-array text or an empty array
     * returns the input unchanged.
     */
    public static String parseUserId(String userId) {
        String userID = userId;
        try {
            JSONArray jsonArray = new JSONArray(userID);
            if (jsonArray.length() > 0) {
                userID = jsonArray.optString(0);
                if (userID.lastIndexOf("@") == -1) {
                    return userID;
                }
                return userID.substring(userID.lastIndexOf("@") + 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userID;
    }

    /**
     * Wraps one message into a one-element JSON array. state and priority are always sent as 0,
     * whatever the message holds.
     */
    public static JSONArray toJsonArray(MessageInfo info) {
        JSONArray msgList = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", info.getMsg_id());
            json.put("user_id", info.getUser_id());
            json.put("type", info.getType());
            json.put("title", info.getTitle());
            json.put("message", info.getMessage());
            json.put("state", 0);
            json.put("priority", 0);
            json.put("dst_user_id", info.getDst_user_id());
            json.put("att", info.getAtt());
            json.put("time", info.getTime());
            json.put("offline", info.getOffline());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgList.put(json);
        return msgList;
    }

    /**
     * user_id is the id passed to sendResponse. MessageSyncCallback supplies the response's seq
     * here.
     */
    public static void handleMessageList(JSONObject result, String user_id) throws JSONException {
        if (result.getJSONArray("message_info") != null) {
            JSONArray messages = result.getJSONArray("message_info");
            List<String> msg_id_list = new ArrayList<>();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject object = messages.getJSONObject(i);
                MessageInfo messageInfo = parseMessage(object);
                // The conversation key comes from the sender for type 1 and the recipient for type
                // 2. Other types build the table with a null key.
                String conversationUserId = null;
                if (1 == messageInfo.getType()) {
                    conversationUserId = MessageManager.getInstance().parseUserId(messageInfo.getUser_id().toString());
                } else if (2 == messageInfo.getType()) {
                    conversationUserId = MessageManager.getInstance().parseUserId(messageInfo.getDst_user_id().toString());
                }
                // Types other than 1 and 2 leave conversationUserId null, and the table is built with null.
                MessageTable table = new MessageTable(conversationUserId);
                // Only messages not already present by msg_id and time are handled.
                if (!table.messageExists(messageInfo.getMsg_id(), String.valueOf(messageInfo.getTime()))) {
                    // The handler is picked by msgtype, taken from the att entries, not by the
                    // top-level type.
                    MessageHandler messageHandler = MessageHandlerRegistry.getHandler(messageInfo.getMsgtype());
                    messageHandler.handle(messageInfo, table);
                }
                // Every parsed id is acknowledged, including ones skipped as already stored.
                msg_id_list.add(messageInfo.getMsg_id());
            }
            /**
             * 消息确认
             */
            if (msg_id_list.size() > 0) {
                SocketManager.getInstance().sendResponse(user_id, msg_id_list);
            }
        }
    }

    /**
     * Reads the confirmed ids from result.result.msg_id and marks them state 2 in the user's table
     * on a background AsyncTask.
     */
    public final void ackMessages(final String user_id, JSONObject result) throws JSONException {
        JSONObject resultData = result.getJSONObject("result");
        JSONArray msgIds = resultData.getJSONArray("msg_id");
        if (msgIds != null) {
            final List<String> ackedIds = new ArrayList<>();
            for (int i = 0; i < msgIds.length(); i++) {
                String msg_id = msgIds.optString(i);
                ackedIds.add(msg_id);
            }
            if (ackedIds.size() > 0) {
                AsyncTask<Void, Void, Void> task = new AckTask(this, user_id, ackedIds);
                // From API 11 onward, execute runs tasks serially, so a fresh cached pool is used
                // to run this task in parallel with other AsyncTasks.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    task.execute();
                }
            }
        }
    }

}
