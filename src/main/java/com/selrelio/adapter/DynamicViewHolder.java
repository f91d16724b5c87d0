/*
 * Holds one dynamic list row's child views and the row position, which click listeners read back
 * from a view tag.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.ui.view.HandyTextView;

public final class DynamicViewHolder {
    /**
     * Row index, read by CommentClickListener and copied into the adapter's selectedIndex.
     */
    public int position;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    HandyTextView praiseCountView;
    HandyTextView commentCountView;
    ImageView avatarView;
    ImageView picView;
    final SelfDynamicAdapter adapter;

    public DynamicViewHolder(SelfDynamicAdapter adapter) {
        this.adapter = adapter;
    }
}
