/*
 * Starts the switch to search by sliding baseView up 48 dp over 500 ms. VipSearchAnimationListener
 * then opens SearchActivity when the slide ends.
 */
package com.selrelio.ui.maintabs;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.selrelio.utils.DimensionUtil;

final class VipSearchAnimationClickListener implements View.OnClickListener {
	final VipUserListActivity activity;

	VipSearchAnimationClickListener(VipUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.slideDistance = DimensionUtil.dip2px(activity.context, 48);
		activity.scrollOffset = activity.searchButton.getHeight();
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -activity.slideDistance);
		animation.setDuration(500L);
		// setFillAfter keeps baseView drawn at its moved position after the animation instead of
		// snapping back.
		animation.setFillAfter(true);
		animation.setAnimationListener(new VipSearchAnimationListener(this));
		activity.baseView.startAnimation(animation);
	}

}
