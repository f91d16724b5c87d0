/*
 * Holds the avatar, badge, message, nickname and tag views of one comment row, along with the
 * CommentAdapter that created it.
 */
package com.selrelio.adapter;

import android.widget.ImageView;

import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;

final class ChatItemHolder {
    ImageView avatar;
    ImageView badge;
    EmoticonsTextView message;
    EmoticonsTextView nickname;
    HandyTextView tag;
    final CommentAdapter owner;

    ChatItemHolder(CommentAdapter commentAdapter) {
        owner = commentAdapter;
    }
}
