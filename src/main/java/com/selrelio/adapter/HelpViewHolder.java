/*
 * Caches the views of one help feed row. newView finds them once and stores the holder as the
 * row's tag, and bindView reuses them without looking them up again. The owner field keeps the
 * adapter that created the holder.
 */
package com.selrelio.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;

final class HelpViewHolder {

	RelativeLayout root;

	ImageView avatar;
	ImageView avatarCover;
	ImageView vipIcon;
	HandyTextView nameView;
	LinearLayout genderLayout;
	ImageView genderIcon;
	HandyTextView ageView;

	HandyTextView titleView;

	HandyTextView timeView;
	HandyTextView applyTipView;
	HandyTextView applyView;
	HandyTextView commentView;
	EmoticonsTextView contentView;
	ImageButton moreButton;

	ImageView industryIcon;
	HandyTextView distanceView;
	
	//底部布局栏
	View chatLayout;
	View commentLayout;
	View likeLayout;
	
	View divider;

	final HelpFeedAdapter owner;
	
	HelpViewHolder(HelpFeedAdapter adapter) {
		owner = adapter;
	}
}
