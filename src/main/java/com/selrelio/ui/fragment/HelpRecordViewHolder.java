/*
 * Caches the views of one help-record row, so a recycled row can be refilled without looking its
 * views up again, and keeps a reference to the owning HelpRecordFragment.
 */
package com.selrelio.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.HandyTextView;

final class HelpRecordViewHolder {
	RelativeLayout itemLayout;
	LinearLayout tagLayout;
	ImageView avatarView;
	HandyTextView nameView, contentView;
	ImageView verifyView;
	ImageView genderView;
	HandyTextView timeView,statusView;
	ImageView medalView;
	final HelpRecordFragment fragment;
	HelpRecordViewHolder(HelpRecordFragment fragment){
		this.fragment = fragment;
	}
}
