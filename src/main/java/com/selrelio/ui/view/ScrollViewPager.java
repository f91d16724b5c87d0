/*
 * ViewPager whose paging is controlled by scrollable. When it is true the pager acts as usual,
 * except that an IllegalArgumentException while intercepting counts as no interception. When
 * false, the pager intercepts every event and consumes none, so its children get no touches and
 * the pager does not move.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {
	
	private boolean scrollable = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts true so a non-scrollable pager takes every event from its children.
		boolean intercepted = true;
		if(scrollable) {
			intercepted = false;
			try {
				intercepted = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {}
		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(scrollable) {
			return super.onTouchEvent(ev);
		}
		
		return false;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	
	
}
