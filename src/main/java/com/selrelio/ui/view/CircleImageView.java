/*
 * Draws the image as a circle by painting it through a BitmapShader whose matrix scales and
 * centres the bitmap, rather than clipping the canvas. A drawable that is not a BitmapDrawable, or
 * a view that has no size yet, falls back to normal ImageView drawing. Scale type and padding
 * therefore apply only in that fallback.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its bitmap cropped to a centred circle (round avatar).
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// Scales the shorter side of the bitmap to the diameter and centres it (centre crop).
		float diameter = Math.min(getWidth(), getHeight());
		// Example: a 200x100 view with a 400x300 bitmap gives diameter 100 and scale 100/300 ≈
		// 0.333. The scaled bitmap is about 133x100 at offset (33.3, 0), and the circle has radius
		// 50 and centre (100, 50).
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
				(getHeight() - bitmap.getHeight() * scale) / 2f);
		// A new shader is built on every draw, so a changed drawable is picked up. The centred
		// crop keeps the circle inside the scaled bitmap, so CLAMP never needs to stretch the edge
		// pixels.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, diameter / 2f, paint);
	}
}
