/*
 * Draws its drawable through baseMatrix, which fits it centred in the view, followed by
 * suppMatrix, which collects double-tap, pinch and drag changes. Every change ends in applyMatrix,
 * which pulls the picture back inside the view. A new drawable or a new size resets both matrices,
 * so any zoom is lost. Touches feed both detectors, and while the picture is zoomed the parent is
 * asked not to take them.
 */
package com.selrelio.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture fits the view and can be zoomed (pinch, double tap) and dragged; a single
 * tap is reported to the tap listener, a long press to the long-click listener.
 */
public class PhotoView extends ImageView {
	/**
	 * Limits on suppMatrix's scale: a pinch stays between 1 and 3, and a double tap from the
	 * fitted size goes to 2.
	 */
	private static final float MAX_SCALE = 3.0f;
	private static final float DOUBLE_TAP_SCALE = 2.0f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap window has passed, so a double tap does not
				// also report a single tap.
				if (photoTapListener != null) {
					photoTapListener.onPhotoTap();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Above the fitted size the scale returns to 1, and otherwise it goes to 2. At
				// scale 1 the factor is 2; at scale 2.5 it is 0.4.
				float scale = getScale() > 1.01f ? 1.0f / getScale() : DOUBLE_TAP_SCALE / getScale();
				suppMatrix.postScale(scale, scale, e.getX(), e.getY());
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy are the distance scrolled since the last call and point against the
				// finger's motion, hence the sign flip.
				suppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// At scale 2.5, a factor of 1.5 would give 3.75, so the factor becomes 1.2 and the
				// scale lands on 3.
				float target = getScale() * factor;
				if (target < 1.0f) {
					factor = 1.0f / getScale();
				} else if (target > MAX_SCALE) {
					factor = MAX_SCALE / getScale();
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	public final void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public final float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Called from the ImageView constructor before the matrices exist.
		if (baseMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no drawable there is nothing to zoom, so the default ImageView handling applies.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// While zoomed in, a pager around the photo must not take the drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		// Both sizes must be known; until then baseMatrix stays the identity.
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** Keeps the picture on screen: centred when smaller than the view, edges to the border otherwise. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			if (rect.width() <= getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// The correction is folded into suppMatrix so the next gesture starts from the clamped
			// position. drawMatrix is then rebuilt to include it.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		setImageMatrix(drawMatrix);
	}
}
