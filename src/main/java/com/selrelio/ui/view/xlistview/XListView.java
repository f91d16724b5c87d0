/*
 * Keeps one footer view across enable changes and guards loading with two flags. loadEnabled is
 * set by setPullLoadEnable; loading is set on each request and cleared only by stopLoadMore. A
 * footer tap and a scroll that stops on the last row both go through startLoadMore. The listener
 * therefore gets at most one call until stopLoadMore.
 */
package com.selrelio.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selrelio.solmevex.R;
import com.selrelio.ui.view.OnLoadMoreListener;

/**
 * ListView with a load-more footer (xlistview_footer): while enabled, a tap on the footer or
 * scrolling to the last row asks the listener for more, once until stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private View footerView;
	private OnLoadMoreListener listener;
	private boolean loadEnabled;
	private boolean loading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerView.setOnClickListener(this);
		// The list is its own scroll listener, so an outside setOnScrollListener call replaces it
		// and scroll-triggered loading stops.
		super.setOnScrollListener(this);
	}

	public final void setXListViewListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	/** Shows the footer and allows loading more, or hides it. */
	public final void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		if (enable) {
			// The footer count is checked so that enabling twice does not add the footer twice.
			if (getFooterViewsCount() == 0) {
				addFooterView(footerView);
			}
		} else if (getFooterViewsCount() > 0) {
			removeFooterView(footerView);
		}
	}

	public final void setLoadMoreEnabled(boolean enable) {
		setPullLoadEnable(enable);
	}

	public final void stopLoadMore() {
		loading = false;
	}

	private void startLoadMore() {
		if (loadEnabled && !loading && listener != null) {
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While the footer is shown, getCount includes it, so the footer row itself must be in
		// view when scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
