/*
 * Caches one row's child views. HelpAdapter looks them up once and keeps the holder as the row's
 * tag, so recycled rows skip findViewById.
 */
package com.selrelio.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;

final class HelpViewHolder {


	final HelpListFragment fragment;

	RelativeLayout itemLayout;
	HandyTextView timeView;
	HandyTextView titleView;
	EmoticonsTextView contentView;
	View applyLayout;
	View deleteLayout;
	View overLayout;
	ImageView stateIcon;

	View selectView;
	HelpViewHolder(HelpListFragment fragment) {
		this.fragment = fragment;
		}

}
