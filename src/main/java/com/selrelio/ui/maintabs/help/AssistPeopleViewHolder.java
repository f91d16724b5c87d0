/*
 * Holds the views of one assist-people row so a recycled row can be rebound without new lookups.
 * The constructors only store the activity, and the view fields are left for whoever inflates the
 * row to fill in.
 */
package com.selrelio.ui.maintabs.help;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.HandyTextView;

final class AssistPeopleViewHolder {
	ImageView avatarView;
	RelativeLayout rootLayout;
	ImageView coverIcon;
	ImageView vipIcon;
	HandyTextView nameText;
	LinearLayout genderLayout;
	ImageView genderIcon;
	HandyTextView ageText;
	HandyTextView distanceText;
	ImageView industryIcon;
	final AssistPeopleListActivity activity;

	private AssistPeopleViewHolder(final AssistPeopleListActivity activity) {
		this.activity = activity;
	}

	AssistPeopleViewHolder(final AssistPeopleListActivity activity, byte ignored) {
		this(activity);
	}
}
