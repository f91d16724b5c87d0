/*
 * Finishes the activity that owns the pager whenever a photo is tapped, which closes the image
 * viewer.
 */
package com.selrelio.adapter;

import com.selrelio.ui.view.photoview.OnPhotoTapListener;

final class PhotoViewExitListener implements OnPhotoTapListener {
	final ImagePagerAdapter adapter;
	
	PhotoViewExitListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPhotoTap() {
		adapter.activity.finish();
	}
}
