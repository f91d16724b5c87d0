/*
 * Image gallery for screenshots that keeps enclosing views, such as a ViewPager, from taking over
 * its horizontal swipes, and moves exactly one item per fling.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 专为查看截屏的一个图片轮播滑动控件
 *
 */
public class CapturePicGallery extends Gallery {
	ViewPager viewPager;//用这个来实现与ViewPager的滑动不冲突
	public CapturePicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The request is repeated on every event because a ViewGroup clears the disallow flag at
		// each new ACTION_DOWN; the request also propagates to every ancestor.
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		} else {
			requestDisallowInterceptTouchEvent(true);
		} 	
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//通过判断x轴坐标的变化决定滑动事件
		int keyCode;
		// A swipe to the right maps to DPAD_LEFT, selecting the previous item; one key step
		// replaces the Gallery's momentum scroll.
		if (e2.getX() > e1.getX()) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		} else {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		} else {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
	
}
