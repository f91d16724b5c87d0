/*
 * On each global layout pass of the observed tree, calls
 * SetHelpAndFeedbackActivity.checkKeyboardChange with the activity.
 */
package com.selrelio.ui.activitys.my.set;

import android.view.ViewTreeObserver;

final class ScrollToBottomListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SetHelpAndFeedbackActivity activity;
	
	ScrollToBottomListener(SetHelpAndFeedbackActivity setHelpAndFeedbackActivity) {
		activity = setHelpAndFeedbackActivity;
	}
	
	@Override
	public void onGlobalLayout() {
		SetHelpAndFeedbackActivity.checkKeyboardChange(activity);
	}
}
