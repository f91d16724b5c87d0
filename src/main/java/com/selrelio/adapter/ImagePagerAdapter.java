/*
 * Pages through chat image messages full screen. Each page inflates a layout with a zoomable
 * photo, a small preview and a spinner. A sent message loads its local file, rotated by the angle
 * from PictureUtil.readPictureDegree. A received message shows its URL in the preview while the
 * full-size URL loads into the photo through PagerImageLoadListener. A tap on the photo finishes
 * the activity, and a long press goes to the listener passed in.
 */
package com.selrelio.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.JHDApplication;
import com.selrelio.entity.MessageInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.photoview.PhotoView;
import com.selrelio.utils.AngleBitmapDisplayer;
import com.selrelio.utils.PictureUtil;

import java.util.ArrayList;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {
	
	private List<MessageInfo> messages;
	Activity activity;
	
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	
	public ImagePagerAdapter(Activity activity,View.OnClickListener clickListener, View.OnLongClickListener longClickListener){
		this.activity = activity;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}
	
	/**
	 * Removes the object instantiateItem returned, which is the inflated page layout itself.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
	
	public List<MessageInfo> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageInfo> messages) {
		// A null list becomes empty. Because getItemPosition reports POSITION_NONE,
		// notifyDataSetChanged makes the pager drop every page and rebuild it from the new list.
		this.messages = messages == null ? new ArrayList<MessageInfo>() : messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = LayoutInflater.from(activity).inflate(R.layout.item_pager_image, null);
		imageLayout.setBackgroundColor(activity.getResources().getColor(R.color.viewpager_item_bg_color));
		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.big_pic);
		final ImageView avatar = (ImageView) imageLayout.findViewById(R.id.small_pic);
		final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
		
		MessageInfo messageInfo = messages.get(position);
		
		/*
		 * 设置旋转角度
		 */
		int degree = PictureUtil.readPictureDegree(messageInfo.getLocal_file_address());
		
		// A sent message loads straight from its local file path with exact stretching and memory
		// and disk caching. The preview and spinner stay hidden.
		if(ChatMessageAdapter.isSentMessage(messageInfo)){
			avatar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			// The prefix turns the local path into a file URI the loader accepts.
			JHDApplication.getInstance().imageLoader.displayImage("file:///" + messageInfo.getLocal_file_address(), imageView, new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new AngleBitmapDisplayer(degree)).cacheInMemory(true).cacheOnDisk(true).build());
		}else{
			// A received message shows its URL in the small preview at once, with the spinner,
			// until the larger image arrives.
			avatar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			JHDApplication.getInstance().imageLoader.displayImage(messageInfo.getMessage(), avatar);
			
			StringBuffer url = new StringBuffer();
			// The full image URL is the message URL with its last "_thumbnails" removed. For
			// example, "img_thumbnails.jpg" splits into "img" and "_thumbnails.jpg". The second
			// part becomes ".jpg", giving "img.jpg". A URL without the marker is used unchanged.
			if (messageInfo.getMessage().lastIndexOf("_thumbnails") != -1){
				url.append(messageInfo.getMessage().substring(0, messageInfo.getMessage().lastIndexOf("_thumbnails")));
				url.append(messageInfo.getMessage().substring(messageInfo.getMessage().lastIndexOf("_thumbnails")).replaceAll("_thumbnails", ""));
			}else{
				url.append(messageInfo.getMessage());
			}
			// The listener hides the preview and spinner on completion and sets the bitmap on the
			// photo view itself.
			JHDApplication.getInstance().imageLoader.displayImage(url.toString(), imageView, new PagerImageLoadListener(this, avatar, progressBar, imageView));
		}
		
		// Any tap on the photo closes the whole activity; a long press opens the activity's menu.
		imageView.setOnPhotoTapListener(new PhotoViewExitListener(this));
		imageView.setOnLongClickListener(longClickListener);
		
		// The page is added to the container before it is returned. isViewFromObject depends on
		// the returned object being this same view.
		container.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
