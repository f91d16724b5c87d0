/*
 * Holds the views of one chat message row so a recycled row can be rebound without looking its
 * views up again. The fields are package-private, so classes in this package fill and read them.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrelio.ui.view.BubbleImageView;
import com.selrelio.ui.view.RoundImageView;

public final class ChatViewHolder {
	TextView	timeText;
	RoundImageView	avatar;
	ImageView	avatarCover;
	TextView	nameText;
	TextView	contentText;
	BubbleImageView contentImage;
	ProgressBar	loadingBar;
	ImageView	leftIcon;
	ImageView	statusIcon;
	LinearLayout layout;
	ImageView voiceIcon;
}
