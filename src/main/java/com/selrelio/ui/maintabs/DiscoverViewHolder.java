/*
 * Holds the three views of one Discover list row, plus the owning activity, so an adapter can
 * reuse them.
 */
package com.selrelio.ui.maintabs;

import android.widget.ImageView;
import android.widget.TextView;

final class DiscoverViewHolder {
	ImageView avatarView;
	TextView subtitleView;
	TextView titleView;
	final DiscoverActivity activity;

	DiscoverViewHolder(DiscoverActivity activity) {
		this.activity = activity;
	}
}
