/*
 * Draws its bitmap through two matrices: a base matrix fitted to the view size and a supplementary
 * matrix that collects pan and zoom. The two are combined into the image matrix after every
 * change. Subclasses move and zoom through onTranslate, onZoom, panBy and zoomTo, and onZoom
 * re-centres after scaling. Before the first layout the view has no width, so a bitmap set then is
 * parked and replayed at the next layout. Every later layout refits the base matrix and leaves the
 * user's zoom in place.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its bitmap into the view (base matrix, at most 3x) and keeps the user's pan
 * and zoom in a second matrix.
 */
public abstract class ImageViewTouchBase extends ImageView {
	/**
	 * A suppMatrix scale of 1 means the bitmap is at its fitted size, because baseMatrix already
	 * holds the fit.
	 */
	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	/**
	 * getImageViewMatrix reuses this object, so each call overwrites it and callers must not keep
	 * it.
	 */
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	BitmapDisplay displayedBitmap = new BitmapDisplay(null);
	Handler handler = new Handler();
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The field is cleared before the runnable runs, so each stored runnable runs only once.
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
		if (displayedBitmap.getBitmap() != null) {
			getProperBaseMatrix(displayedBitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * Shows the bitmap fitted to the view; before the first layout the call waits for it.
	 */
	final void setImageBitmapResetBase(BitmapDisplay bitmap, boolean resetSupp) {
		// Zero width means no layout yet: the call is stored, replacing any earlier one, and
		// nothing is shown until then.
		if (getWidth() <= 0) {
			onLayoutRunnable = new BitmapSetRunnable(this, bitmap, resetSupp);
			return;
		}
		displayedBitmap = bitmap;
		if (bitmap.getBitmap() != null) {
			getProperBaseMatrix(bitmap, baseMatrix);
		} else {
			baseMatrix.reset();
		}
		setImageBitmap(bitmap.getBitmap());
		// Passing false keeps the user's pan and zoom across a bitmap swap.
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	public final void setBitmap(Bitmap bitmap) {
		setImageBitmapResetBase(new BitmapDisplay(bitmap), true);
	}

	/**
	 * Takes the bitmap already set on the view as the base, with no pan or zoom.
	 */
	protected final void setBaseBitmap(Bitmap bitmap) {
		displayedBitmap = new BitmapDisplay(bitmap);
		baseMatrix.reset();
		if (bitmap != null && getWidth() > 0) {
			getProperBaseMatrix(displayedBitmap, baseMatrix);
		}
		suppMatrix.reset();
	}

	private void getProperBaseMatrix(BitmapDisplay bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();
		// Fits the whole bitmap, capped at 3x, then centres it. For example, a 200x100 bitmap in a
		// 1080x1920 view has ratios 5.4 and 19.2. Scale 3 gives 600x300, which is moved by 240 and
		// 810.
		float scale = Math.min(Math.min(viewWidth / w, 3.0F), Math.min(viewHeight / h, 3.0F));
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
	}

	protected final Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	protected final float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	public final float getZoom() {
		return getScale();
	}

	public final void resetView() {
		center();
	}

	/**
	 * Centres the image where it is smaller than the view, and otherwise pulls its edges to the
	 * view's borders.
	 */
	protected final void center() {
		Bitmap bitmap = displayedBitmap.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0, deltaY = 0;
		int viewHeight = getHeight();
		// Each axis is handled alone. An image smaller than the view is centred. Otherwise a gap
		// at the top or left is closed first, then one at the bottom or right.
		if (rect.height() < viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		int viewWidth = getWidth();
		if (rect.width() < viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		onTranslate(deltaX, deltaY);
	}

	protected void onTranslate(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void onZoom(float scale, float centerX, float centerY) {
		suppMatrix.postScale(scale, scale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center();
	}

	protected final void panBy(int dx, int dy) {
		onTranslate(dx, dy);
	}

	final void zoomTo(float zoom, float centerX, float centerY) {
		// Turns an absolute zoom into a relative step: going to 2 from 1.5 posts a factor of about
		// 1.33.
		onZoom(zoom / getScale(), centerX, centerY);
	}
}
