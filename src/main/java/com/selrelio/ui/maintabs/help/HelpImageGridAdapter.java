/*
 * Adapts HelpProfileActivity.imageUrls to the picture grid, reading the list live on every call,
 * so a reassigned list shows once the grid gets a new adapter. Each cell is a square of
 * activity.imageSize pixels. The cover image carries its position as a tag and sends clicks to the
 * activity's onClick, which opens the image browser at that index.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrelio.solmevex.R;
import com.selrelio.utils.PictureUtil;

public final class HelpImageGridAdapter extends BaseAdapter {
	final HelpProfileActivity activity;

	public HelpImageGridAdapter(HelpProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list yields zero cells, so getView is never asked for a position.
		return activity.imageUrls == null ? 0 : activity.imageUrls.size();
	}

	@Override
	public final Object getItem(final int position) {
		// No item object is exposed, so click handlers must map the position to imageUrls
		// themselves.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		View view;
		ProfileViewHolder holder;
		final String imageUrl = activity.imageUrls.get(position);

		if (convertView == null) {
			holder = new ProfileViewHolder(activity);
			view = activity.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
			holder.leftIcon = (ImageView) view.findViewById(R.id.feed_item_iv_image);
			holder.rightIcon = (ImageView) view.findViewById(R.id.feed_item_iv_image_cover);
			// Both images share one square LayoutParams instance sized by imageSize.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(activity.imageSize, activity.imageSize);
			holder.leftIcon.setLayoutParams(lp);
			holder.rightIcon.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ProfileViewHolder) view.getTag();
		}
		activity.imageLoader.displayImage(imageUrl, holder.leftIcon, PictureUtil.buildDisplayOptionNormal());
		// The position tag is reset on every bind because a recycled view still carries the tag of
		// its previous position.
		holder.rightIcon.setTag(position);
		holder.rightIcon.setOnClickListener(activity);
		return view;
	}
}
