/*
 * Two-method callback interface; only the tap carries the view and a position.
 */
package com.selrelio.ui.view;

import android.view.View;

/**
 * Told by {@link UserPhotosViewTwoLine} when a photo is tapped (with its index in the whole list)
 * or long-pressed.
 */
public interface PhotoClickListener {
	void onPhotoClick(View v, int position);

	void onPhotoLongClick();
}
