/*
 * Gallery subclass that looks up Gallery's moveNext and movePrevious methods by reflection, keeps
 * a touching flag from onTouch, and turns each fling into a single one-item step by recording its
 * direction and replaying it as a D-pad key press through onKeyDown.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.selrelio.utils.Logger;

import java.lang.reflect.Method;

/**
 * 双向自动滚动的图片展示容器
 * 
 */
public class AutoScrollGallery extends Gallery implements View.OnTouchListener {

	/** 触摸标记 */
	boolean touching;

	/** 滚动标记 */
	boolean scrolling;

	/** 滚动间隔时间 */
	int scrollInterval = 2000;

	Method moveNextMethod;
	Method movePreviousMethod;

	int lastDirection = KeyEvent.KEYCODE_DPAD_RIGHT;

	Handler scrollHandler = new GalleryHandler(this);

	/** 滚动执行类 */
	Runnable scrollTask = new ScrollTask(this);

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		lookupScrollMethods();

	}

	public AutoScrollGallery(Context context) {
		super(context);

		lookupScrollMethods();

	}

	/** 找到滚动调用的方法 */
	private void lookupScrollMethods() {
		// getSuperclass is Gallery only for this exact class; from a subclass the lookup would
		// raise NoSuchMethodException and leave both Method fields null.
		Class<?> superClass = this.getClass().getSuperclass();
		try {
			this.moveNextMethod = superClass.getDeclaredMethod("moveNext");
			moveNextMethod.setAccessible(true);
			this.movePreviousMethod = superClass
					.getDeclaredMethod("movePrevious");
			movePreviousMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right brings the previous item, so it maps to DPAD_LEFT; leftward or
		// zero movement maps to DPAD_RIGHT, and returning true replaces Gallery's own fling.
		if (e2.getX() > e1.getX())
			lastDirection = KeyEvent.KEYCODE_DPAD_LEFT;
		else
			lastDirection = KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(lastDirection, null);
		Logger.d("滑动方向 ----> " + lastDirection);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event != null) {
			final int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.touching = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
 
				this.touching = false;
			default:
				break;
			}
		}

		// Returning false lets the touch continue to the gallery; this listener only records the
		// touching flag.
		return false;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) { 
		super.setAdapter(adapter);
	}
}
