/*
 * Holds the views of one pushed love-info row, filled once in PushLoveInfoAdapter.getView and
 * reused through the row's tag.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class LoveInfoViewHolder {
	TextView title;
	ImageView state;
	ImageView head;
	TextView name;
	TextView time;
	TextView content;

}
