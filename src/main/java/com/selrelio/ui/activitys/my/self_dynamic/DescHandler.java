/*
 * Refreshes the detail screen after a comment is posted, when message 1121 arrives: it updates the
 * comment count label, clears the input box and reloads the comments into the adapter.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.os.Handler;
import android.os.Message;

import com.selrelio.solmevex.R;

final class DescHandler extends Handler {
    final SelfDynamicDescActivity activity;

    DescHandler(SelfDynamicDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1121:
                this.activity.commentText.setText(this.activity.dynamic.comment_count + this.activity.getResources().getString(R.string.comment_text));
                this.activity.inputEdit.setText("");
                // loadComments runs first so that the adapter is handed the freshly loaded list.
                // notifyDataSetInvalidated then makes the list redraw every row.
                this.activity.loadComments();
                this.activity.commentAdapter.comments = this.activity.comments;
                this.activity.commentAdapter.activity.commentAdapter.notifyDataSetInvalidated();
                break;
            default:
                break;
        }
    }
}
