/*
 * Single-method callback interface; the tap position is not passed on.
 */
package com.selrelio.ui.view.photoview;

/**
 * Told by {@link PhotoView} when the photo is tapped once.
 */
public interface OnPhotoTapListener {
	void onPhotoTap();
}
