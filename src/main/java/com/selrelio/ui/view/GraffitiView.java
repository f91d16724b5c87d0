/*
 * Freehand drawing over a photo. loadImage decodes a file into a mutable ARGB_8888 bitmap, and
 * touch moves update the current point. Each onDraw strokes one segment from the previous point to
 * the current one onto an off-screen bitmap, then draws that bitmap to the view. loadImage must
 * run before the first draw or save, since both read the bitmaps it sets. After save, savedBitmap
 * is the drawing target until the next move clears saved; getBitmap returns cachedBitmap.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 照片涂鸦控件
 */
public class GraffitiView extends View {

	private Paint paint = null;
	private Bitmap sourceBitmap = null, cachedBitmap = null, savedBitmap = null;
	private float currentX = 0, currentY = 0, lastX = 0, lastY = 0;
	private boolean drawEnabled = true, saved = false;
	private int paintColor = 0xffff0000;
	private float strokeWidth = 4;

	public GraffitiView(Context context) {
		super(context);
	}

	public GraffitiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GraffitiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 保存
	 */
	public final void save() {
		saved = true;
		savedBitmap = Bitmap.createBitmap(sourceBitmap);
		cachedBitmap = Bitmap.createBitmap(sourceBitmap);
		invalidate();
	}

	public final void loadImage(String path) {
		// Canvas draws only into mutable bitmaps, hence the mutable copy.
		sourceBitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
		cachedBitmap = Bitmap.createBitmap(sourceBitmap);
	}

	public final Bitmap getBitmap() {
		return cachedBitmap;
	}

	public final boolean isSaved() {
		return saved;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = cachedBitmap;
		Canvas cacheCanvas = saved ? new Canvas(savedBitmap) : new Canvas(bitmap);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(paintColor);
		paint.setStrokeWidth(strokeWidth);
		if (this.drawEnabled) {
			cacheCanvas.drawLine(lastX, lastY, currentX, currentY, paint);
		}
		// The anchor follows the current point even when drawing is off, so a new stroke starts at
		// its own down position.
		lastX = currentX;
		lastY = currentY;
		canvas.drawBitmap(saved ? savedBitmap : bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentX = event.getX();
		currentY = event.getY();
		// Down moves the anchor without drawing; move draws and clears saved; other actions, such
		// as up, go to View.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			drawEnabled = false;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			saved = false;
			this.drawEnabled = true;
			invalidate();
		} else {
			return super.onTouchEvent(event);
		}
		return true;
	}
}
