/*
 * Click handler for a feedback popup entry. It tags the clicked view with the FeedBack, passes the
 * view to FeedBackLongClickListener.handleMenuClick, and then dismisses the popup.
 */
package com.selrelio.ui.activitys.my.set;

import android.view.View;
import android.widget.PopupWindow;

import com.selrelio.entity.FeedBack;

final class FeedBackMenuListener implements View.OnClickListener {
	
	final FeedBackLongClickListener owner;
	
	private final FeedBack feedBack;
	private final PopupWindow popupWindow;

	FeedBackMenuListener(FeedBackLongClickListener feedBackLongClickListener, FeedBack feedBack,
			PopupWindow popupWindow) {
		owner = feedBackLongClickListener;
		this.feedBack = feedBack;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view) {
		// The tag is the only way the item reaches handleMenuClick, so it must be set before that
		// call.
		view.setTag(feedBack);
		FeedBackLongClickListener.handleMenuClick(owner, view);
		popupWindow.dismiss();
	}
}
