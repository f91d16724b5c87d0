/*
 * Holds the avatar, icon and name views of one group member cell.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

/**
 * 群成员部分的内容布局
 */
public final class ItemViewHolder {
	RoundImageView avatar;
	ImageView icon;
	TextView name;
}
