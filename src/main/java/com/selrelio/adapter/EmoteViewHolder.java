/*
 * Caches the image view of one emoticon cell and keeps a reference to its adapter.
 */
package com.selrelio.adapter;

import android.widget.ImageView;

final class EmoteViewHolder {
	final EmoteAdapter adapter;
	ImageView emoteImage;

	EmoteViewHolder(EmoteAdapter adapter) {
		this.adapter = adapter;
	}
}
