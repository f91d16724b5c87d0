/*
 * Caches the views of one group party row, found once in GroupPartyAdapter.newView and stored as
 * the row's tag so that bindView avoids repeated lookups.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.HandyTextView;

final class GroupPartyViewHolder {

	final GroupPartyAdapter owner;

	RelativeLayout groupView;
	HandyTextView titleView;

	LinearLayout rootLayout;
	ImageView avatarView;
	HandyTextView titleLabel;
	HandyTextView timeView;

	HandyTextView addressView;
	HandyTextView moneyView;
	HandyTextView applicationView;
	HandyTextView throughView;

	GroupPartyViewHolder(GroupPartyAdapter owner) {
		this.owner = owner;
	}
}
