package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

final class ItemViewHolder {
	ImageView icon;
	RoundImageView avatar;
	TextView name;
	
}
