/*
 * Follows the full-size image load of one received-image page. On success it hides the thumbnail
 * preview and spinner and puts the bitmap on the photo view, skipping a null bitmap. On failure
 * only the spinner is hidden, so the thumbnail preview stays on screen. Start and cancel events
 * need no action.
 */
package com.selrelio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrelio.ui.view.photoview.PhotoView;

final class PagerImageLoadListener implements ImageLoadingListener {
	final ImagePagerAdapter adapter;
	private final ImageView avatar;
	private final ProgressBar progressBar;
	private final PhotoView photoView;

	PagerImageLoadListener(ImagePagerAdapter adapter, ImageView avatar, ProgressBar progressBar, PhotoView photoView) {
		this.adapter = adapter;
		this.avatar = avatar;
		this.progressBar = progressBar;
		this.photoView = photoView;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		avatar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		if (loadedImage != null) {
			photoView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
