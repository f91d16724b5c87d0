/*
 * Holds the view references for one row of the ApplyListActivity list, plus the owning activity.
 * Only the activity is set when the holder is built, so every view field stays null until the row
 * code assigns it.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.HandyTextView;

final class ApplyItemHolder
{
	final ApplyListActivity activity;
	ImageView bottomIcon;
	RelativeLayout itemLayout;
	LinearLayout tipsLayout;
	ImageView topIcon;
	ImageView leftIcon;
	ImageView rightIcon;
	ImageView extraIcon;
	HandyTextView titleText;
	HandyTextView stateText;
	HandyTextView timeText;

	private ApplyItemHolder(ApplyListActivity applyListActivity)
	{
		activity = applyListActivity;
	}

	ApplyItemHolder(ApplyListActivity applyListActivity, byte justify)
	{
		this(applyListActivity);
	}
}
