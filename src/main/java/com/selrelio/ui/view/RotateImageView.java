/*
 * Image view that keeps its current bitmap in image so rotate can turn it 90 degrees and show the
 * result. setImageBitmap and setImageResource both record the bitmap, and rotate shows its result
 * through setImageBitmap, so repeated calls keep turning from the last result.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
	private Bitmap image;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Any direction other than LEFT turns by 90 degrees. An image must first be set through one of
	 * the overrides; createBitmap with filtering returns a new bitmap with width and height
	 * swapped.
	 */
	public final Bitmap rotate(RotateDirection direction) {
		Matrix matrix = new Matrix();
		if (direction.equals(RotateDirection.LEFT)) {
			matrix.setRotate(-90.0F);
		} else {
			matrix.setRotate(90.0F);
		}
		Bitmap bitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
		setImageBitmap(bitmap);
		return bitmap;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		image = bitmap;
		super.setImageBitmap(bitmap);
	}

	@Override
	public void setImageResource(int resId) {
		// Decodes the resource into a bitmap so rotate has one to work from; the view still shows
		// the resource through the superclass.
		image = BitmapFactory.decodeResource(getResources(), resId);
		super.setImageResource(resId);
	}
}
