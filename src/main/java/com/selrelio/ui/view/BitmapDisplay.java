/*
 * Wraps a possibly null Bitmap so callers can read its size without null checks; a null bitmap
 * reports 0 by 0.
 */
package com.selrelio.ui.view;

import android.graphics.Bitmap;

/**
 * The bitmap shown by an {@link ImageViewTouchBase}; its sizes are 0 while there is none.
 */
final class BitmapDisplay {
	private final Bitmap bitmap;

	BitmapDisplay(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}
}
