/*
 * A field holder with no behaviour: eight image view slots that whoever inflates the row fills in,
 * plus the activity the row belongs to.
 */
package com.selrelio.ui.activitys;

import android.widget.ImageView;

/**
 * Holds the eight thumbnail views of one gallery row and is stored as the row's tag.
 */
final class PhotoGalleryViewHolder {
	final SelfPhotosActivity activity;
	ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8;

	PhotoGalleryViewHolder(SelfPhotosActivity activity) {
		this.activity = activity;
	}
}
