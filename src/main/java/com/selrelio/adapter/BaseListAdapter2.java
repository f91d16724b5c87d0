/*
 * A list adapter base that keeps the row data, a layout inflater and a default icon, and follows
 * the list's scroll state. The onScroll and onScrollStateChanged callbacks record the list view
 * the first time either is called. They set the protected scrolling flag while the user drags or
 * flings. When scrolling stops, the flag is cleared and notifyDataSetChanged is called so every
 * visible row is bound again. getView hands back the view it was given.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.selrelio.solmevex.R;
import com.selrelio.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 适配器基类
 * 
 * 
 * @param <T>
 *            数据
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter implements
		AbsListView.OnScrollListener {
	protected Context context;

	protected List<T> items;
	protected LayoutInflater inflater;
	protected boolean scrolling;

	private Set<Integer> visiblePositions = new HashSet<Integer>();
	private AbsListView listView;

	private int screenDensityDpi = 0;

	protected Drawable defaultIcon;

	/**
	 * Only the public three-argument constructor can reach this one. A null list becomes a new
	 * empty ArrayList; any other list is stored as it is, so the caller and the adapter share one
	 * list. It also reads the screen density and loads the default item icon.
	 */
	private BaseListAdapter2(Context ctx, List<T> data) {

		this.context = ctx;

		if (data == null) {
			items = new ArrayList<T>();
		} else {
			items = data;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		screenDensityDpi = metrics.densityDpi;// 获取屏幕像素密度
		defaultIcon = context.getResources()
				.getDrawable(R.drawable.default_item_icon);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public BaseListAdapter2(Context ctx, List<T> data, Drawable dr) {
		this(ctx, data);
		// The resource icon loaded in the private constructor stays in place unless a non-null
		// drawable is passed.
		if (dr != null) {
			defaultIcon = dr;
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check here, so a position outside the list throws, as List.get does.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return view == null ? null : view;
	}

	// 0-->第一个可见itemview的下标 1--->可见itemview的个数 2->列表itemview的总数
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Only the first callback's view is kept; later calls never replace it.
		if (listView == null)
			listView = view;
	}

	// 滚动状态的回调接口
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (listView == null)
			listView = view;

		// IDLE clears the flag and rebinds all rows. TOUCH_SCROLL and FLING both set the flag. Any
		// other state value changes nothing.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			Logger.d("滚动停止---------------");
			scrolling = false;

			notifyDataSetChanged();

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		}
	}

}
