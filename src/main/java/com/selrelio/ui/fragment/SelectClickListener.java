/*
 * Opens the fragment's HelpSelectPopup under the tapped view. The popup's left edge sits 120 dp
 * from the right edge of the screen, and its top is 10 px above the view's bottom. The fragment's
 * context must be an Activity for the window-manager cast to succeed.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.selrelio.utils.DimensionUtil;

final class SelectClickListener implements View.OnClickListener {

	final HelpListFragment fragment;

	SelectClickListener(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) fragment.context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// For example, on a 1080 px wide screen at 3x density, 120 dp is 360 px, so x is 720. y is
		// the view's top on screen plus its height, minus 10.
		fragment.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, metric.widthPixels - DimensionUtil.dip2px(fragment.context, 120),
				location[1] + v.getHeight() - 10);
	}
}
