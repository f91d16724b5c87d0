/*
 * Runs when the cursor's slide animation ends and reads the state that the SwitchView left in its
 * fields.
 */
package com.selrelio.ui.view;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Ends a slide of a {@link SwitchView}: takes the new state, anchors the cursor on its side and
 * tells the listener when the state changed.
 */
final class SwitchAnimationListener implements Animation.AnimationListener {
	final SwitchView view;
	final int distance;

	SwitchAnimationListener(SwitchView view, int distance) {
		this.view = view;
		this.distance = distance;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation is cleared before the new layout params are set, so the cursor's final
		// spot comes only from the parent alignment rule.
		view.cursor.clearAnimation();
		// A state of 2 counts as checked; any other value counts as unchecked.
		view.checked = view.state == 2;
		RelativeLayout.LayoutParams cursorLP = new RelativeLayout.LayoutParams(
				view.cursor.getWidth(), view.cursor.getHeight());
		if (view.checked) {
			cursorLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			cursorLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		view.cursor.setLayoutParams(cursorLP);
		view.updateStyle();
		// The listener is called only when the view's changed flag is set, and only after
		// updateStyle has shown the new state.
		if (view.changed && view.listener != null) {
			view.listener.onSwitchChanged(view.checked);
		}
	}
}
