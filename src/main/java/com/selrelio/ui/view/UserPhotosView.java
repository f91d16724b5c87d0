/*
 * Single-row strip of user photos. setPhotos sizes an inflated GridView to fit one 60 dp column
 * per photo with 6 dp gaps, attaches a new UserPhotosAdapter built from this view and adds the
 * layout. The adapter is given this view, so it has access to the package fields photos, itemSize
 * and imageLoader. onClick expects each clicked view to carry its position as an Integer tag and
 * passes that position to the AssistPeopleItemListener.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DimensionUtil;

import java.util.List;

public class UserPhotosView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	private View rootView;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set only by setPhotos with a non-empty list, and kept as the list object the caller passed
	 * in.
	 */
	List<String> photos;
	private GridView gridView;
	private UserPhotosAdapter adapter;
	ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;
	private AssistPeopleItemListener listener;
	private int screenWidth;
	/**
	 * Pixel size of one photo cell, recomputed on each setPhotos call.
	 */
	int itemSize;

	public UserPhotosView(Context context) {
		super(context);
		initViews(context);
	}

	public UserPhotosView(Context context, AttributeSet attr) {
		super(context, attr);
		initViews(context);
	}

	/**
	 * The context must be an Activity, since it is cast to read the screen width and any other
	 * context throws ClassCastException.
	 */
	private void initViews(Context ctx) {
		this.context = ctx;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		inflater = LayoutInflater.from(ctx);
		// Inflated without a parent; only setPhotos adds it to this view.
		rootView = inflater.inflate(R.layout.common_userphoto, null);
		gridView = (GridView) rootView.findViewById(R.id.userphoto_scrollviewpager);
	}

	public final void setOnPhotoClickListener(AssistPeopleItemListener l) {
		listener = l;
	}

	public final void setPhotos(List<String> photos) {
		// The previous strip is cleared first, so a null or empty list leaves the view empty.
		removeAllViews();
		if (photos != null) {
			if (photos.isEmpty()) {
				return;
			}
			this.photos = photos;
			
			itemSize = DimensionUtil.dip2px(context, 60);
			final int spacing = DimensionUtil.dip2px(context, 6);
			// The width fits n cells plus n + 1 gaps. For example, 3 photos with itemSize 120 px
			// and spacing 12 px give 360 + 48 = 408 px wide and 120 + 24 = 144 px tall.
			LayoutParams params = new LayoutParams(itemSize * this.photos.size() + spacing * (this.photos.size() + 1), itemSize + 2 * spacing);
			gridView.setLayoutParams(params);
			gridView.setColumnWidth(itemSize);
			gridView.setHorizontalSpacing(spacing);
			gridView.setStretchMode(GridView.NO_STRETCH);
			// One column per photo keeps every photo on a single row.
			gridView.setNumColumns(this.photos.size());
			// A new adapter on every call rebinds the grid to the latest list.
			adapter = new UserPhotosAdapter(this, context);
			gridView.setAdapter(adapter);
			// The same rootView object is added again after removeAllViews detached it.
			addView(rootView);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The tag has to be an Integer; a view with no tag makes the unboxing throw
			// NullPointerException.
			int position = (Integer) v.getTag();
			listener.onAssistPeopleClick(position);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (listener != null) {
			int position = (Integer) view.getTag();
		}
		// Returning false reports the long press as not consumed.
		return false;
	}

}
