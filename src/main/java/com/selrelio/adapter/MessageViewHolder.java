/*
 * Holds the views of one message row: avatar, badge, title, content and time text.
 */
package com.selrelio.adapter;

import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

public final class MessageViewHolder {
	RoundImageView pic;
	TextView badge;
	TextView title;
	TextView content;
	TextView time;
}
