/*
 * Reads the photo list, cell size and image loader straight from its UserPhotosView. The view
 * itself is made the click and long-click listener of every cell.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Cells of a {@link UserPhotosView}: one square photo per position, tagged with its position.
 */
final class UserPhotosAdapter extends BaseAdapter {
	final UserPhotosView view;
	final Context context;

	UserPhotosAdapter(UserPhotosView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return view.photos == null ? 0 : view.photos.size();
	}

	@Override
	public Object getItem(int position) {
		return view.photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its size and scale type. Its tag, listeners and picture are reset
		// because it may have shown another position.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(view.itemSize, view.itemSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// One listener serves every cell, so the tag is how the click handler learns which
		// position was hit.
		imageView.setTag(position);
		imageView.setOnClickListener(view);
		imageView.setOnLongClickListener(view);
		view.imageLoader.displayImage(view.photos.get(position), imageView);
		return imageView;
	}
}
