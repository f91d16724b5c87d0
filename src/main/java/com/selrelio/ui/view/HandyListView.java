/*
 * Abstract ListView base that listens to its own scroll events and hands touch events to subclass
 * hooks. It registers itself as the list's scroll listener. setOnScrollListener therefore only
 * stores a second listener, which gets each callback after atTop, atBottom and firstVisible are
 * updated. Touch down, up and move points are recorded and passed to onDown, onUp and onMove
 * before the list handles the event.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class HandyListView extends ListView implements AbsListView.OnScrollListener {
	protected LayoutInflater inflater;
	protected Context context;
	protected boolean atTop, atBottom;
	protected Point downPoint, upPoint, movePoint;
	protected int firstVisible;

	private OnScrollListener scrollListener;

	public HandyListView(Context context) {
		super(context);
		init(context);
	}

	public HandyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HandyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The super call installs this object as the real listener; the overridden setter would
		// only store it.
		super.setOnScrollListener(this);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public abstract void onDown(MotionEvent event);

	public abstract void onUp(MotionEvent event);

	public abstract void onMove(MotionEvent event);

	public abstract void loadMore();

	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		// atTop means position 1 is the first visible one, not position 0. The bottom case holds
		// when the last item is visible, e.g. first 10, visible 5, total 15. loadMore then runs on
		// every scroll callback while that stays true.
		if ((view.getFirstVisiblePosition() == 1)) {
			atTop = true;
		} else if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			atBottom = true;
			loadMore();
		} else {
			atTop = false;
			atBottom = false;
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) e.getX(), y = (int) e.getY();
			downPoint = new Point(x, y);
			onDown(e);
			break;
		case MotionEvent.ACTION_UP:
			x = (int) e.getX();
			y = (int) e.getY();
			upPoint = new Point(x, y);
			onUp(e);
			break;
		case MotionEvent.ACTION_MOVE:
			x = (int) e.getX();
			y = (int) e.getY();
			movePoint = new Point(x, y);
			onMove(e);
			break;
		}
		return super.onTouchEvent(e);
	}
}
