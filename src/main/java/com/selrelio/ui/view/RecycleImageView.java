/*
 * Image view that, when drawing throws, logs the exception class and re-applies a remembered
 * image. The image is taken from the protected fields bitmap, drawable and resourceId, tried in
 * that order, and asBackground chooses background or foreground; this class never sets those
 * fields itself.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selrelio.utils.Logger;

public class RecycleImageView extends ImageView {
	protected Bitmap bitmap;
	protected Drawable drawable;
	/**
	 * -1 means no resource is remembered.
	 */
	protected int resourceId = -1;
	protected boolean asBackground;

	public RecycleImageView(Context context) {
		super(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only the first non-empty source is applied; if none is set nothing changes.
	 */
	private void restoreImage() {
		if (bitmap != null) {
			if (asBackground) {
				setBackgroundDrawable(new BitmapDrawable(bitmap));
			} else {
				setImageBitmap(bitmap);
			}
		} else if (drawable != null) {
			if (asBackground) {
				setBackgroundDrawable(drawable);
			} else {
				setImageDrawable(drawable);
			}
		} else if (resourceId != -1) {
			if (asBackground) {
				setBackgroundResource(resourceId);
			} else {
				setImageResource(resourceId);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The exception is not rethrown, so the frame goes on; draw and onDraw are both wrapped
		// because either may throw.
		try {
			super.draw(canvas);
		} catch (Exception e) {
			Logger.d(e.getClass());
			restoreImage();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			Logger.d(e.getClass());
			restoreImage();
		}
	}
}
