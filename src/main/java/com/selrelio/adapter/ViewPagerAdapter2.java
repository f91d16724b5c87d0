/*
 * Pages through a fixed list of prebuilt views given at construction. instantiateItem adds the
 * view at a position to the pager and returns that view as the page key. destroyItem removes the
 * same view, and isViewFromObject matches by identity. Both add and remove cast the container to
 * ViewPager.
 */
package com.selrelio.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter2 extends PagerAdapter {
	// 界面列表
	private List<View> views;

	public ViewPagerAdapter2(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
