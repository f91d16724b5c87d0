/*
 * LinearLayout that keeps a divider drawable together with its intrinsic width and height.
 * setDividerDrawable stores them, enables drawing only while a divider is present, and asks for a
 * new layout. Child measuring runs shouldDrawDivider for the child's index, and for the child
 * count when it reaches the last child, before handing the measurement to LinearLayout.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

final class DividedLinearLayout extends LinearLayout {
	public DividedLinearLayout(Context context) {
		super(context);
	}

	private static final int[] DIVIDER_ATTRS = new int[] { android.R.attr.divider };
	/**
	 * Cached intrinsic size of the divider, written only by setDividerDrawable; a drawable with no
	 * intrinsic size reports -1 here.
	 */
	private int dividerHeight;
	private int dividerWidth;
	private Drawable divider;

	private boolean shouldDrawDivider(int position) {
		if (position != 0 && position == getChildCount()) {
		}
		return false;
	}

	@Override
	protected void measureChildWithMargins(View childView, int parentWidthMeasureSpec,
			int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		int index = indexOfChild(childView);
		getOrientation();
		childView.getLayoutParams();
		shouldDrawDivider(index);
		int childCount = getChildCount();
		if (index == childCount - 1) {
			shouldDrawDivider(childCount);
		}
		super.measureChildWithMargins(childView, parentWidthMeasureSpec, widthUsed,
				parentHeightMeasureSpec, heightUsed);
	}

	@Override
	public final void setDividerDrawable(Drawable divider) {
		// Setting the same drawable again, or null while already null, returns early, so no layout
		// pass is requested for a no-op.
		if (divider == this.divider) {
			return;
		} else {
			this.divider = divider;
			if (divider != null) {
				dividerWidth = divider.getIntrinsicWidth();
				dividerHeight = divider.getIntrinsicHeight();
			} else {
				// With no divider, the cached sizes fall back to 0.
				dividerWidth = 0;
				dividerHeight = 0;
			}
			
			// setWillNotDraw(true) lets the view skip drawing when there is no divider, and a
			// non-null divider turns drawing back on.
			setWillNotDraw(divider == null);
			requestLayout();
			return;
		}

	}
}
