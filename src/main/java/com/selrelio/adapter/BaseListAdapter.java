/*
 * Base list adapter that holds the items, the inflater and the shared ImageLoader. Row creation is
 * split into newView, called only when no recycled view is given, and bindView, called for every
 * row.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.solmevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器的基类
 * 
 * @param <T>
 *            列表注入对象的泛型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items = new ArrayList<T>();
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one. A non-null list is kept by reference, so later changes
		// to it appear after notifyDataSetChanged.
		if (list == null) {
			items = new ArrayList<T>();
		} else {
			items = list;
		}
	}
	
	/**
	 * Subclasses build the row layout here and attach any holder they need with setTag.
	 */
	protected abstract View newView();

	protected abstract void bindView(final int position, final View view);

	protected final void showToast(final String pMessage) {
		Toast.makeText(this.context, pMessage, Toast.LENGTH_SHORT).show();
	}

	protected final void showNetError() {
		Toast.makeText(this.context, context.getString(R.string.net_error),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView();
		}
		bindView(position, convertView);
		return convertView;
	}
}
