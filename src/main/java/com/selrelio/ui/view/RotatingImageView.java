/*
 * Image view that draws its content rotated by angle degrees about its centre, e.g. a 100 by 60
 * view turns about (50, 30). The canvas is saved before rotating and restored afterwards so the
 * rotation does not reach later drawing; angle starts at 0 and this class never changes it.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatingImageView extends ImageView {

	private int angle = 0;

	public RotatingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotatingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int t = getTop();
		int l = getLeft();
		int b = getBottom();
		float x = (getRight() - l) / (float) 2;
		float y = (b - t) / (float) 2;
		int save = canvas.save();
		canvas.rotate(angle, x, y);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}

}
