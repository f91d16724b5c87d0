/*
 * Serves a fixed list of LinearLayout pages to a ViewPager and uses each page view itself as its
 * key object.
 */
package com.selrelio.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * ViewPager的页面内容适配器
 */
public final class ViewPagerAdapter extends PagerAdapter {
	/** 当前页面的集合 **/
	private List<LinearLayout> views;

	/**
	 * 构造适配器
	 * 
	 * @param views
	 *            页面的对应布局的集合
	 */
	public ViewPagerAdapter(final List<LinearLayout> views) {
		super();
		this.views = views;
	}

	/**
	 * Removes the page at position from the pager, looking it up in the list rather than taking it
	 * from object.
	 */
	@Override
	public final void destroyItem(final View container, final int position,
			final Object object) {
		((ViewPager) container).removeView(this.views.get(position));
	}

	@Override
	public final void finishUpdate(final View container) {
		// do nothing
	}

	@Override
	public final int getCount() {
		// A null list counts as zero pages.
		if (this.views == null) {
			return 0;
		} else {
			return this.views.size();
		}
	}

	/**
	 * Each page is inserted at child index 0 and returned as its own key, which isViewFromObject
	 * matches by identity.
	 */
	@Override
	public final Object instantiateItem(final View container, final int position) {
		((ViewPager) container).addView(
				this.views.get(position), 0);
		
		return this.views.get(position);
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(final Parcelable state, final ClassLoader loader) {
		// do nothing
	}

	/**
	 * Returning null means no pager state is saved, and restoreState ignores whatever it receives.
	 */
	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(final View container) {
		// do nothing
	}
}
