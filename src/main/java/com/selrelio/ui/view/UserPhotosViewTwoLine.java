/*
 * Shows up to 24 user photos in a ScrollViewPager as pages of eight slots each. setPhotos works
 * out one to three pages, inflates or reuses the page views, fills each one through bindPage and
 * collects them in pageViews, then creates or refreshes a UserPhotosTwoLineAdapter that is given
 * this view. bindPage sizes the slots from the screen width, loads each photo into its round image
 * view and tags the cover image with the photo's index. Clicks report that index to the
 * PhotoClickListener.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DimensionUtil;
import com.selrelio.utils.PictureUtil;

import java.util.ArrayList;
import java.util.List;

public class UserPhotosViewTwoLine extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	private View rootView;
	private View pageView1;
	private View pageView2;
	private View pageView3;
	/**
	 * Reassigned by each bindPage call, so it only holds the slots of the most recently bound
	 * page.
	 */
	private View[] avatarBlocks;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible list of the current pages; setPhotos clears it and refills it before the
	 * adapter is created or notified.
	 */
	List<View> pageViews = new ArrayList<View>();
	private ScrollViewPager pager;
	private int pageCount;
	/**
	 * Starts as an empty list and is replaced by the caller's list on each non-empty setPhotos
	 * call.
	 */
	private List<String> photos = new ArrayList<String>();
	private UserPhotosTwoLineAdapter adapter;
	private ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;
	private PhotoClickListener listener;
	private int screenWidth;

	public UserPhotosViewTwoLine(Context context) {
		super(context);
		init(context);
	}

	public UserPhotosViewTwoLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public UserPhotosViewTwoLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private int getSpacing() {
		// Returns 2 dp as pixels, which is used for both the slot size and the pager height.
		return DimensionUtil.dip2px(context, 2);
	}

	/**
	 * The context must be an Activity, because it is cast to read the screen width.
	 */
	private void init(Context ctx) {
		this.context = ctx;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		inflater = LayoutInflater.from(ctx);
		rootView = inflater.inflate(R.layout.common_userphoto_two_line, null);
		pager = (ScrollViewPager) rootView.findViewById(R.id.userphoto_scrollviewpager);
	}

	private void bindPage(View page, int index) {
		avatarBlocks = new View[8];
		avatarBlocks[0] = page.findViewById(R.id.userphoto_avatar_layout_photo_block1);
		avatarBlocks[1] = page.findViewById(R.id.userphoto_avatar_layout_photo_block2);
		avatarBlocks[2] = page.findViewById(R.id.userphoto_avatar_layout_photo_block3);
		avatarBlocks[3] = page.findViewById(R.id.userphoto_avatar_layout_photo_block4);
		avatarBlocks[4] = page.findViewById(R.id.userphoto_avatar_layout_photo_block5);
		avatarBlocks[5] = page.findViewById(R.id.userphoto_avatar_layout_photo_block6);
		avatarBlocks[6] = page.findViewById(R.id.userphoto_avatar_layout_photo_block7);
		avatarBlocks[7] = page.findViewById(R.id.userphoto_avatar_layout_photo_block8);
		final int spacing = getSpacing();
		// Four slots across, after taking away eight spacing units. For example, a width of 1080
		// with 4 px spacing gives (1080 - 32) / 4 = 262 px wide and 252 px tall.
		final int itemSize = (screenWidth - spacing * 8) / 4;
		for (int i = 0; i < avatarBlocks.length; i++) {
			ViewGroup.LayoutParams params = avatarBlocks[i].getLayoutParams();
			params.width = itemSize;
			params.height = itemSize - 10;
			avatarBlocks[i].setLayoutParams(params);
			// All eight slots start hidden, and the loop below reveals only those that have a
			// photo.
			avatarBlocks[i].setVisibility(View.GONE);
		}

		View line1  = page.findViewById(R.id.userphoto_avatar_layout_page_line1);
		View line2 = page.findViewById(R.id.userphoto_avatar_layout_page_line2);
		line1.invalidate();
		line2.invalidate();

		// The page index is 1-based, so page 2 starts at photo 8.
		int startIndex = (index - 1) * 8;
		// The end is clamped to the list size and then to 24. For example, 19 photos on page 3
		// fill slots for photos 16 to 18, so three are visible.
		int endIndex = index * 8 < photos.size() ? index * 8 : photos.size();
		endIndex = endIndex < 24 ? endIndex : 24;
		for (int i = startIndex; i < endIndex; i++) {
			View block = avatarBlocks[i - startIndex];
			block.setVisibility(View.VISIBLE);
			RoundImageView iv = (RoundImageView) block.findViewById(R.id.userphoto_avatar_item_riv_avatar);
			imageLoader.displayImage(photos.get(i), iv, PictureUtil.buildDisplayOptionRound());

			ImageView coverIv = (ImageView) block.findViewById(R.id.userphoto_avatar_item_iv_cover);
			// The tag holds the index in photos rather than the slot number, so clicks report a
			// position in the whole list.
			coverIv.setTag(i);
			coverIv.setOnClickListener(this);
			coverIv.setOnLongClickListener(this);
		}
		
		// Empty slots become INVISIBLE rather than GONE, so a partly filled page keeps its full
		// grid size.
		for (int j = endIndex - startIndex; j < 8; j++) {
			avatarBlocks[j].setVisibility(View.INVISIBLE);
		}
	}

	public final void setOnPhotoClickListener(PhotoClickListener l) {
		listener = l;
	}

	public final void setPhotos(List<String> photos) {
		// The previously added root view is removed before rebuilding; a null or empty list leaves
		// the view empty.
		removeAllViews();
		if (photos != null) {
			if (photos.isEmpty()) {
				return;
			}
			this.photos = photos;
			// 1 to 8 photos make one page, 9 to 16 make two, and anything more makes three.
			if(this.photos.size() <= 8) {
				pageCount = 1;
			} else if(this.photos.size() <= 16) {
				pageCount = 2;
			} else {
				pageCount = 3;
			}
			// The pages are built again for every call.
			pageViews.clear();
			switch (pageCount) {
			case 3:
				// The multi-page cases always inflate fresh page views.
				pageView1 = inflater.inflate(R.layout.common_userphoto_avatar, null);
				pageView2 = inflater.inflate(R.layout.common_userphoto_avatar, null);
				pageView3 = inflater.inflate(R.layout.common_userphoto_avatar, null);
				bindPage(pageView1, 1);
				bindPage(pageView2, 2);
				bindPage(pageView3, 3);
				pageViews.add(pageView1);
				pageViews.add(pageView2);
				pageViews.add(pageView3);
				break;
			case 2:
				pageView1 = inflater.inflate(R.layout.common_userphoto_avatar, null);
				pageView2 = inflater.inflate(R.layout.common_userphoto_avatar, null);
				bindPage(pageView1, 1);
				bindPage(pageView2, 2);
				pageViews.add(pageView1);
				pageViews.add(pageView2);
				break;

			case 1:
				// A single page reuses pageView1 from an earlier call when there is one; bindPage
				// resets all eight of its slots and rebinds the visible ones.
				if(pageView1 == null) {
					pageView1 = inflater.inflate(R.layout.common_userphoto_avatar, null);
				}
				pageViews.add(pageView1);
				bindPage(pageView1, 1);
				break;

			default:
				break;
			}
			
			// The adapter is created only once with this view, and later calls only notify it
			// after pageViews has been refilled.
			if(adapter == null) {
				adapter = new UserPhotosTwoLineAdapter(this);
				pager.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			int spacing = getSpacing();
			// Up to four photos get one slot width plus 2 px, and more photos get half the usable
			// width plus 4 px. For example, a width of 1080 with 4 px spacing gives 264 or 528 px.
			int photoHeight = this.photos.size() <= 4 ? (screenWidth - spacing * 8) / 4 + 2 : (screenWidth - spacing * 8) / 2 + 4;
			
			ViewGroup.LayoutParams param = pager.getLayoutParams();
			param.height = photoHeight;
			pager.setLayoutParams(param);

			addView(rootView);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The position is the photo index that bindPage set as the cover tag.
			int position = (Integer) v.getTag();
			listener.onPhotoClick(v, position);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			int position = (Integer) v.getTag();
			listener.onPhotoLongClick();
		}
		// Returning false reports the long press as not consumed.
		return false;
	}

}
