/*
 * Caches the four views of one comment row, so CommentAdapter can refill a recycled row through
 * its tag without repeating findViewById lookups.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.widget.ImageView;

import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;

final class CommentViewHolder {
    final CommentAdapter adapter;

    ImageView avatar;

    EmoticonsTextView nameView;

    EmoticonsTextView contentView;

    HandyTextView timeView;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
