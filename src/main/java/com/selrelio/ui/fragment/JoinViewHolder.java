/*
 * Caches the views of one MyJoinAdapter row: the adapter creates it on first inflation, stores it
 * as the row's tag and reads it back when the row is recycled.
 */
package com.selrelio.ui.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;

final class JoinViewHolder {
	RelativeLayout itemLayout;
	HandyTextView timeView;
	HandyTextView titleView;
	HandyTextView tipView;
	EmoticonsTextView contentView;
	ImageView stateView;
	final ApplyListFragment fragment;
	JoinViewHolder(ApplyListFragment fragment ){
		this.fragment = fragment;
	}
}
