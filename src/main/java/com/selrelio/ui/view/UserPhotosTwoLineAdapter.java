/*
 * Serves prebuilt page views from the view's pageViews list, and each page view is also the
 * pager's key object.
 */
package com.selrelio.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a {@link UserPhotosViewTwoLine}: one view of eight photo cells per page.
 */
final class UserPhotosTwoLineAdapter extends PagerAdapter {
	final UserPhotosViewTwoLine view;

	UserPhotosTwoLineAdapter(UserPhotosViewTwoLine view) {
		this.view = view;
	}

	@Override
	public int getCount() {
		return view.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = view.pageViews.get(position);
		// A view can have only one parent, so a page still attached elsewhere is detached before
		// it is added.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
		// so changes to pageViews show up.
		return POSITION_NONE;
	}
}
