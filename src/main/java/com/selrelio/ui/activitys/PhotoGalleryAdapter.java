/*
 * Backs a list in which each row shows up to eight photo thumbnails. getView either inflates a row
 * layout or reuses a recycled one, keeping its eight ImageViews in a PhotoGalleryViewHolder stored
 * as the view's tag. It then fills each slot from the matching path and tag fields of the
 * PhotoRowItem at that position, and gives every slot a click listener built around this adapter.
 * The item list, the activity, the context and the callback are set once in the constructor and
 * shared by all calls.
 */
package com.selrelio.ui.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrelio.solmevex.R;

import java.util.List;

public final class PhotoGalleryAdapter extends BaseAdapter {

	/**
	 * The activity is passed to each new view holder, the context is used for inflation, and the
	 * list is stored as given, so changes made to it elsewhere change what getCount and getItem
	 * return.
	 */
	public PhotoGalleryAdapter(SelfPhotosActivity selfPhotosActivity, Context context, List<PhotoRowItem> rowItems, PhotoClickCallback clickcallback) {
		activity = selfPhotosActivity;
		items = rowItems;
		this.context = context;
		callback = clickcallback;
	}

	@Override
	public final int getCount() {
		// The row count is the number of PhotoRowItem entries, not the number of photos, since one
		// entry fills up to eight slots.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// An out-of-range position throws from List.get. getView casts the result back to
		// PhotoRowItem.
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position itself, so an item's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	/**
	 * setOnClickListener replaces any listener already on the view, so rebinding a recycled row
	 * does not stack listeners.
	 */
	private void bindClickListener(ImageView imageview) {
		imageview.setOnClickListener(new PhotoGalleryClickListener(this));
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		PhotoGalleryViewHolder holder = null;
		PhotoRowItem rowItem = (PhotoRowItem) getItem(position);
		// A view passed back in keeps its holder in the tag; images, tags and visibility are set
		// again for this position either way.
		if (view == null) {
			// The holder is created only for a new view, so the findViewById lookups below run
			// once per inflated row rather than on every bind.
			holder = new PhotoGalleryViewHolder(activity);
			view = LayoutInflater.from(context).inflate(R.layout.activity_self_photos_horizontal_gallery_item, null);
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageview1);
			holder.imageView2 = (ImageView) view.findViewById(R.id.imageview2);
			holder.imageView3 = (ImageView) view.findViewById(R.id.imageview3);
			holder.imageView4 = (ImageView) view.findViewById(R.id.imageview4);
			holder.imageView5 = (ImageView) view.findViewById(R.id.imageview5);
			holder.imageView6 = (ImageView) view.findViewById(R.id.imageview6);
			holder.imageView7 = (ImageView) view.findViewById(R.id.imageview7);
			holder.imageView8 = (ImageView) view.findViewById(R.id.imageview8);
			view.setTag(holder);
		} else {
			holder = (PhotoGalleryViewHolder) view.getTag();
		}
			// A null path hides the slot with INVISIBLE rather than GONE, so it keeps its space.
			// For example, a row with three paths shows three images and five blank places of the
			// same width.
			if (rowItem.path1 != null) {
				holder.imageView1.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path1));
				holder.imageView1.setTag(rowItem.tag1);
				holder.imageView1.setVisibility(View.VISIBLE);
			} else {
				holder.imageView1.setVisibility(View.INVISIBLE);
			}
			if (rowItem.path2 != null) {
				holder.imageView2.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path2));
				holder.imageView2.setTag(rowItem.tag2);
				holder.imageView2.setVisibility(View.VISIBLE);
			} else {
				holder.imageView2.setVisibility(View.INVISIBLE);
			}
			if (rowItem.path3 != null) {
				holder.imageView3.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path3));
				holder.imageView3.setTag(rowItem.tag3);
				holder.imageView3.setVisibility(View.VISIBLE);
			} else {
				holder.imageView3.setVisibility(View.INVISIBLE);
			}
			if (rowItem.path4 != null) {
				holder.imageView4.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path4));
				holder.imageView4.setTag(rowItem.tag4);
				holder.imageView4.setVisibility(View.VISIBLE);
			} else {
				holder.imageView4.setVisibility(View.INVISIBLE);
			}
			if (rowItem.path5 != null) {
				holder.imageView5.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path5));
				holder.imageView5.setTag(rowItem.tag5);
				holder.imageView5.setVisibility(View.VISIBLE);
			} else {
				holder.imageView5.setVisibility(View.INVISIBLE);
			}
			if (rowItem.path6 != null) {
				holder.imageView6.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path6));
				holder.imageView6.setTag(rowItem.tag6);
				holder.imageView6.setVisibility(View.VISIBLE);
			} else {
				holder.imageView6.setVisibility(View.INVISIBLE);
			}
			if (rowItem.path7 != null) {
				holder.imageView7.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path7));
				holder.imageView7.setTag(rowItem.tag7);
				holder.imageView7.setVisibility(View.VISIBLE);
			} else {
				holder.imageView7.setVisibility(View.INVISIBLE);
			}
			if (rowItem.path8 != null) {
				holder.imageView8.setImageBitmap(PhotoRowItem
						.decodeThumbnail(rowItem.path8));
				holder.imageView8.setTag(rowItem.tag8);
				holder.imageView8.setVisibility(View.VISIBLE);
			} else {
				holder.imageView8.setVisibility(View.INVISIBLE);
			}
		// All eight slots get a listener, including hidden ones.
		bindClickListener(holder.imageView1);
		bindClickListener(holder.imageView2);
		bindClickListener(holder.imageView3);
		bindClickListener(holder.imageView4);
		bindClickListener(holder.imageView5);
		bindClickListener(holder.imageView6);
		bindClickListener(holder.imageView7);
		bindClickListener(holder.imageView8);
		return view;
	}

	final Context context;
	List<PhotoRowItem> items;
	final SelfPhotosActivity activity;
	/**
	 * The callback is stored here and is not called anywhere in this class.
	 */
	PhotoClickCallback callback;
	

}
