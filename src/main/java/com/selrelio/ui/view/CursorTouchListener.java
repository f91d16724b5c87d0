/*
 * Makes the cursor of a SwitchView follow horizontal drags. It lays the cursor view out again
 * directly and stores the new edges in the SwitchView's cursorLeft and cursorRight. On release or
 * cancel it hands over to SwitchView.slideToNearestSide.
 */
package com.selrelio.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the cursor of a {@link SwitchView} inside its container; on release the cursor slides to
 * the nearer side.
 */
final class CursorTouchListener implements View.OnTouchListener {
	final SwitchView view;
	private int lastX;

	CursorTouchListener(SwitchView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen X is used because the view's own coordinates move with it during the
			// drag.
			lastX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastX;
			int left = v.getLeft() + dx;
			int right = v.getRight() + dx;
			// The cursor is clamped between the bounds less cursorPadding while keeping its width:
			// each clamp moves one edge and recomputes the other from getWidth().
			if (left < view.leftBound + view.cursorPadding) {
				left = view.leftBound + view.cursorPadding;
				right = left + v.getWidth();
			}
			if (right > view.rightBound - view.cursorPadding) {
				right = view.rightBound - view.cursorPadding;
				left = right - v.getWidth();
			}
			v.layout(left, v.getTop(), right, v.getBottom());
			view.cursorLeft = left;
			view.cursorRight = right;
			lastX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			SwitchView.slideToNearestSide(view);
			break;
		}
		// Every event is consumed, so the MOVE and UP that follow reach this listener.
		return true;
	}
}
