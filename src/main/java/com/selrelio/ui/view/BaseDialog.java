/*
 * Turns any content view into a focusable window that fills the screen. setContentView adds full
 * width and height, focus and a half-transparent black backdrop. setupContentView also adds the
 * push-down-up animation. Subclasses can override beforeShow to prepare their views before the
 * window appears.
 */
package com.selrelio.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrelio.solmevex.R;

/**
 * Full-screen popup over a dimmed backdrop; the content decides where its visible part sits.
 * Focusable, so back and touches outside the window close it.
 */
public class BaseDialog extends PopupWindow {

	public BaseDialog() {
		super();
	}

	/**
	 * Sets the content and lets it slide in from the bottom.
	 */
	public final void setupContentView(View contentView) {
		setContentView(contentView);
		setAnimationStyle(R.style.Popup_Animation_PushDownUp);
	}

	/**
	 * Besides the content, sets the full-screen size, focus and the backdrop.
	 */
	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		// The PopupWindow constructor sets a null content first.
		if (contentView != null) {
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			// 0x80000000 is black at alpha 128 of 255, the dim that shows around the content.
			setBackgroundDrawable(new ColorDrawable(0x80000000));
		}
	}

	/**
	 * Hook called by the screen just before the popup is shown; nothing to prepare by default.
	 */
	public void beforeShow() {
	}
}
