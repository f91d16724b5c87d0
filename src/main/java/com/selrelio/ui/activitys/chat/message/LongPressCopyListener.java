/*
 * Click handler that MessageLongClickListener attaches to the copy button of its popup menu. It
 * dispatches on the clicked view's id, so it either copies the message text to the clipboard or
 * starts a DeleteMessageTask, and it always dismisses the popup afterwards. The message it acts on
 * comes from the view tag, which the menu builder sets to the same MessageInfo passed to the
 * constructor.
 */
package com.selrelio.ui.activitys.chat.message;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.selrelio.adapter.ChatMessageAdapter;
import com.selrelio.entity.MessageInfo;
import com.selrelio.solmevex.R;
import com.selrelio.message.MessageManager;

import java.util.concurrent.Executors;

final class LongPressCopyListener implements View.OnClickListener {
    LongPressCopyListener(MessageLongClickListener messageLongClickListener, MessageInfo message, PopupWindow window) {
        listener = messageLongClickListener;
        this.message = message;
        this.window = window;
    }

    final MessageLongClickListener listener;
    private final MessageInfo message;
    private final PopupWindow window;

    @Override
    public final void onClick(View v) {
        MessageInfo message = (MessageInfo) v.getTag();
        if (message != null)
            switch (v.getId()) {
                case R.id.long_click_copy:// "复制"
                    ClipboardManager clipboard = (ClipboardManager) listener.context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.getMessage());
                    Toast.makeText(listener.context, R.string.copy_successful, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.long_click_delete:
                    // The table key is normally the destination user. For type 1 messages received
                    // from someone else it is the sender's id instead, so the delete opens the
                    // table keyed by the other party.
                    String userId = MessageManager.getInstance().parseUserId(message.getDst_user_id().toString());
                    if (1 == message.getType() && !ChatMessageAdapter.isSentMessage(message)) {
                        userId = MessageManager.getInstance().parseUserId(message.getUser_id());
                    }
                    String messageId = String.valueOf(message.getId());
                    AsyncTask<String, Void, Void> delTask = new DeleteMessageTask(listener, message);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // A new cached thread pool is created for each delete, so the task does
                        // not wait on the serial default executor that AsyncTask uses from
                        // Honeycomb on.
                        delTask.executeOnExecutor(Executors.newCachedThreadPool(), userId, messageId);
                    } else {
                        delTask.execute(userId, messageId);
                    }
                    break;
                default:
                    break;
            }
        // Puts the constructor's message back as the tag, so the button stays bound to it even if
        // the tag had been null.
        v.setTag(this.message);

        window.dismiss();

    }
}
