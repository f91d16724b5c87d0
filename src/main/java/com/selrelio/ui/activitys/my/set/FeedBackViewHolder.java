/*
 * Holds one feedback row's views for FeedBackAdapter. progressBar is set only on the current
 * user's rows and stays null on others.
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

public final class FeedBackViewHolder {
	public RoundImageView avatarView;
	public TextView contentView;
	public TextView timeView;
	public ProgressBar progressBar;
	final FeedBackAdapter adapter;
	
	public FeedBackViewHolder(FeedBackAdapter feedBackAdapter) {
		adapter = feedBackAdapter;
	}
}
