/*
 * Keeps a crop box in bitmap coordinates (cropRect) and its screen copy (drawRect), made by
 * mapping the box through matrix. computeLayout runs again after every change to the box, and
 * through refresh after a change to the matrix. getHit sorts a touch point into an edge, the
 * inside or outside. handleMotion then applies a drag for that result, turning screen deltas back
 * into bitmap units before moving or resizing. setup must come first, because every other method
 * reads matrix and cropRect.
 */
package com.selrelio.ui.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Crop box drawn over the image of a {@link CropImageView}: cropRect is in bitmap coordinates,
 * drawRect the same box on screen through matrix. Outside the box the image is dimmed.
 */
final class CropHighlightView {
	/**
	 * Bit flags, so a hit can combine edges. GROW_NONE stays set together with them, so the
	 * top-left corner gives 1|2|8 = 11. MOVE replaces the value instead of being ORed in.
	 */
	static final int GROW_NONE = 1;
	static final int GROW_LEFT_EDGE = 2;
	static final int GROW_RIGHT_EDGE = 4;
	static final int GROW_TOP_EDGE = 8;
	static final int GROW_BOTTOM_EDGE = 16;
	static final int MOVE = 32;

	/**
	 * The host View: its drawing rect bounds the dimmed area, and it is invalidated after every
	 * change.
	 */
	private final View context;
	boolean focused;
	boolean hidden;
	Matrix matrix;
	Rect drawRect;
	RectF cropRect;
	private RectF imageRect;
	private ModifyMode mode = ModifyMode.None;
	private final Paint focusPaint = new Paint();
	private final Paint noFocusPaint = new Paint();
	private final Paint outlinePaint = new Paint();

	CropHighlightView(View context) {
		this.context = context;
		// Grey 50,50,50 at alpha 125 of 255 dims the image outside the box.
		focusPaint.setARGB(125, 50, 50, 50);
		noFocusPaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
	}

	void setup(Matrix m, Rect imageRect, RectF cropRect) {
		// The matrix and image bounds are copied, but cropRect is kept by reference, so the
		// caller's RectF changes as the box moves.
		matrix = new Matrix(m);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		drawRect = computeLayout();
	}

	void setMode(ModifyMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			context.invalidate();
		}
	}

	/** Recomputes the box on screen after the matrix changed. */
	void refresh() {
		drawRect = computeLayout();
	}

	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		// Maps the box to screen pixels and rounds each edge to a whole pixel.
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		Rect view = new Rect();
		context.getDrawingRect(view);
		Paint dim = focused ? focusPaint : noFocusPaint;
		// Four strips cover the view around drawRect: full-width bands above and below, then the
		// left and right pieces between them, so no area is dimmed twice.
		canvas.drawRect(view.left, view.top, view.right, drawRect.top, dim);
		canvas.drawRect(view.left, drawRect.bottom, view.right, view.bottom, dim);
		canvas.drawRect(view.left, drawRect.top, drawRect.left, drawRect.bottom, dim);
		canvas.drawRect(drawRect.right, drawRect.top, view.right, drawRect.bottom, dim);
		outlinePaint.setColor(focused ? 0xFFFF8A00 : 0xFF000000);
		canvas.drawRect(drawRect, outlinePaint);
	}

	/**
	 * Which part of the box is at (x, y) on screen: edges within 20px (ORed with GROW_NONE), MOVE
	 * inside, GROW_NONE outside.
	 */
	int getHit(float x, float y) {
		// The box is computed from cropRect, not read from drawRect, so hits stay correct after a
		// matrix change that was not followed by refresh.
		Rect r = computeLayout();
		final float hysteresis = 20F;
		int retval = GROW_NONE;
		// An edge counts only within 20px of the box's span on the other axis, so a point level
		// with an edge but far to one side does not grab it. Example: for a box with left 100,
		// right 200, top 50 and bottom 250, (110, 150) gives 1|2 = 3, while (300, 150) gives 1.
		boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
		boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
		if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
			retval |= GROW_LEFT_EDGE;
		}
		if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
			retval |= GROW_RIGHT_EDGE;
		}
		if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
			retval |= GROW_TOP_EDGE;
		}
		if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
			retval |= GROW_BOTTOM_EDGE;
		}
		// MOVE applies only when no edge was hit, so a point inside the box but near an edge
		// resizes instead.
		if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
			retval = MOVE;
		}
		return retval;
	}

	/** Moves or resizes the box by a drag of (dx, dy) screen pixels on the given hit part. */
	void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		// GROW_NONE alone means the touch was outside the box, so nothing changes; any combined
		// edge value differs from 1 and carries on.
		if (edge == GROW_NONE) {
			return;
		}
		// These are the bitmap units per screen pixel on each axis. Example: a 200-unit-wide box
		// shown 400px wide gives xScale 0.5, so a 40px drag moves it 20 units.
		float xScale = cropRect.width() / r.width();
		float yScale = cropRect.height() / r.height();
		if (edge == MOVE) {
			moveBy(dx * xScale, dy * yScale);
			return;
		}
		// Only the axis of the grabbed edge is kept: a left or right edge ignores vertical drag, a
		// top or bottom edge ignores horizontal drag, and a corner keeps both.
		if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
			dx = 0;
		}
		if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
			dy = 0;
		}
		// Dragging the left or top edge outward gives a negative delta, so that delta is negated
		// to grow the box. growBy then moves both opposite sides by that amount, so the box stays
		// centred.
		growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * dx * xScale,
				(((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * dy * yScale);
	}

	private void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		// Keeps the box inside the image.
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		// The first offset pushes the box right or down when it is past the left or top edge; this
		// one pushes it left or up when it is past the right or bottom. A box larger than the
		// image ends up aligned to the right and bottom.
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		drawRect = computeLayout();
		context.invalidate();
	}

	/** Grows (or shrinks) the box on both sides, at least 25px and at most the image. */
	private void growBy(float dx, float dy) {
		RectF r = new RectF(cropRect);
		// Only growth is capped here, so the width reaches at most the image's. Example: for an
		// image 300 wide and a box 200 wide, dx 80 would give 360, so dx becomes (300-200)/2 = 50.
		if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - r.width()) / 2F;
		}
		if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2F;
		}
		r.inset(-dx, -dy);
		final float minSize = 25F;
		// Below the 25-unit minimum, the box is widened back evenly on both sides.
		if (r.width() < minSize) {
			r.inset(-(minSize - r.width()) / 2F, 0F);
		}
		if (r.height() < minSize) {
			r.inset(0F, -(minSize - r.height()) / 2F);
		}
		// Growing evenly can push one side past the image while the other still has room. The box
		// is then shifted back inside without changing its size.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0F);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0F);
		}
		if (r.top < imageRect.top) {
			r.offset(0F, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0F, -(r.bottom - imageRect.bottom));
		}
		cropRect.set(r);
		drawRect = computeLayout();
		context.invalidate();
	}
}
