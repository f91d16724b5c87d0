/*
 * Scroll view that leaves mostly horizontal drags to its children by refusing to intercept them.
 * From each down it sums absolute x and y movement, and whenever the horizontal total exceeds the
 * vertical, that move is not intercepted.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
	
	private float sumDeltaY;
	private float sumDeltaX;
	private float lastX;
	private float lastY;

	public PagerScrollView(Context context) {
		super(context);
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Totals restart on every down, so each gesture is judged on its own.
        	sumDeltaX = 0;
        	sumDeltaY = 0;
        	lastX = ev.getX();
        	lastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE: 
        	float moveX = ev.getX();
        	float moveY = ev.getY();
        	float deltaX = moveX - lastX;
        	float deltaY = moveY - lastY;
        	
        	sumDeltaX += Math.abs(deltaX);
        	sumDeltaY += Math.abs(deltaY);
        	
        	lastX = moveX;
        	lastY = moveY;
        	
        	// Moves of (10, 3) then (2, 8) give totals 12 and 11, so interception is still
        	// refused; a further (0, 5) makes them 12 and 16, and ScrollView's own check takes
        	// over.
        	if(sumDeltaX > sumDeltaY) {
        		return false;
        	}
        	
            break;
        case MotionEvent.ACTION_UP:
            break;
        }
        return super.onInterceptTouchEvent(ev);
	}

}
