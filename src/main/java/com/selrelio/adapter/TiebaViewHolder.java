/*
 * Caches one post row's views: group header, root layout, avatar, title, description and time.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.HandyTextView;

final class TiebaViewHolder {
    RelativeLayout groupLayout;
    HandyTextView groupNameView;
    RelativeLayout rootLayout;
    ImageView avatarView;
    HandyTextView titleView;
    HandyTextView descriptionView;
    HandyTextView timeView;
    final TiebaAdapter adapter;

    TiebaViewHolder(TiebaAdapter adapter) {
        this.adapter = adapter;
    }
}
