/*
 * Holds the views of one user list row together with the adapter that owns it, and has no
 * behaviour of its own; each view field stays null until the adapter fills it in after inflating
 * the row.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.entity.User;
import com.selrelio.ui.view.HandyTextView;

/**
 * Views of one user row (UserAdapter, NearbyPeopleAdapter), found once in newView and stored as
 * the row's tag.
 */
final class UserViewHolder {

	/**
	 * The only final field, set once in the constructor, so a holder always knows its adapter
	 * while the view fields can be reassigned.
	 */
	final BaseListAdapter<User> owner;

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

	UserViewHolder(BaseListAdapter<User> owner) {
		this.owner = owner;
	}
}
