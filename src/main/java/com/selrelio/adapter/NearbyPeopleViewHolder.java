package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.HandyTextView;

/**
 * Views of one nearby person row, found once in newView and stored as the row's tag.
 */
final class NearbyPeopleViewHolder {

	final NearbyPeopleAdapter owner;

	RelativeLayout rootLayout;
	ImageView avatarView;
	ImageView vipIcon;
	ImageView groupRoleIcon;
	ImageView industryIcon;
	ImageView weiboIcon;
	ImageView txWeiboIcon;
	ImageView renrenIcon;
	ImageView deviceIcon;
	ImageView relationIcon;
	ImageView multiPicIcon;

	HandyTextView nameView;
	LinearLayout genderLayout;
	ImageView genderIcon;
	HandyTextView ageView;
	HandyTextView distanceView;
	HandyTextView timeView;
	HandyTextView signView;
	HandyTextView officeView;

	NearbyPeopleViewHolder(NearbyPeopleAdapter owner) {
		this.owner = owner;
	}
}
