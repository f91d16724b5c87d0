/*
 * Receives each loaded bitmap, rotates a copy when needed and sets the result on the target.
 */
package com.selrelio.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded bitmap turned by a fixed angle (the photo's EXIF rotation).
 */
public final class AngleBitmapDisplayer implements BitmapDisplayer {

	private final int degree;

	public AngleBitmapDisplayer(int degree) {
		this.degree = degree;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Multiples of 360, including 0 and -360, skip the copy. A 90-degree turn of a 400x300
		// bitmap yields a 300x400 bitmap.
		if (degree % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		imageAware.setImageBitmap(bitmap);
	}
}
