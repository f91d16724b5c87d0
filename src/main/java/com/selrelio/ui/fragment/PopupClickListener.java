/*
 * Opens ApplyListFragment's HelpSelectPopup just below the clicked view, positioned from the
 * screen width and the view's on-screen location.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.selrelio.utils.DimensionUtil;

final class PopupClickListener implements OnClickListener{
	final ApplyListFragment fragment;
	PopupClickListener(ApplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)fragment.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// x is the screen width minus DimensionUtil.dip2px of 120, and y is 10 px above the
		// clicked view's bottom edge.
		int x = displayMetrics.widthPixels - DimensionUtil.dip2px(fragment.context, 120);
		fragment.popupWindow.showAtLocation(v,Gravity.NO_GRAVITY, x, location[1]+v.getHeight()-10);
	}
}
