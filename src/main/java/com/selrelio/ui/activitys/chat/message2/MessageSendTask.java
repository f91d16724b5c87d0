/*
 * Sends one outgoing chat message on a background thread by passing its fields to
 * MessageSender.createMessage, which stores it and starts the upload or post. Two flags are
 * decided first: whether the message and history entry are saved, and whether the content is a
 * local file to upload. Any exception is logged, and a message already created is marked failed if
 * its socket callback is still registered.
 */
package com.selrelio.ui.activitys.chat.message2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;
import com.selrelio.service.net.SocketManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class MessageSendTask extends AsyncTask {
    private String content;
    private Context appContext;
    private String userId;
    private String dstUserId;
    private int type;
    private String totalTime;
    private int msgType;

    public MessageSendTask(Context context, String userId, String dstUserId, String content, int type, int msgType, String totalTime) {
        this.appContext = context.getApplicationContext();
        this.userId = userId;
        this.dstUserId = dstUserId;
        this.content = content;
        this.type = type;
        this.msgType = msgType;
        this.totalTime = totalTime;
    }

    private Void sendInBackground() {
        MessageInfo message = null;
        try {
            MessageSender sender = MessageSender.getInstance();
            String author = userId;
            String addressee = dstUserId;
            String messageContent = content;
            int messageType = type;
            int contentType = msgType;
            String duration = totalTime;
            boolean saveHistory;
            // Type 9 messages are sent without being written to the message table or the history
            // list.
            if (9 != type) {
                saveHistory = true;
            } else {
                saveHistory = false;
            }

            int fileMsgType = msgType;
            String path = content;
            boolean loadImage;
            // Upload is chosen only for msgType 2, 3 or 4 whose content names an existing regular
            // file; for example msgType 2 with a path to a missing file goes straight to
            // postMessage with no upload.
            if (!TextUtils.isEmpty(path) && (3 == fileMsgType || 2 == fileMsgType || 4 == fileMsgType) && isExistingFile(path)) {
                loadImage = true;
            } else {
                loadImage = false;
            }

            message = sender.createMessage(author, addressee, messageContent, messageType, contentType, duration, saveHistory, loadImage);
            get(2L * 60L, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w("Im", "", e);
            if (message != null) {
                // Acts only while SocketManager still holds a callback under the message id; the
                // stored copy in the addressee's table is then set to state -1 and the callback
                // entry removed.
                if (SocketManager.getInstance().callbacks.get(message.getMsg_id()) != null) {
                    message.setState(-1);
                    new MessageTable(dstUserId).updateMessage(message);
                    SocketManager.getInstance().callbacks.remove(message.getMsg_id());
                }
            }
        }

        return null;
    }

    /**
     * Returns false for null, for paths that do not exist and for directories.
     */
    public static boolean isExistingFile(String pathString) {
        return pathString != null && (new File(pathString)).isFile();
    }

    protected final Object doInBackground(Object[] objects) {
        return sendInBackground();
    }

}
