/*
 * Plain data for one row, plus a static helper that decodes the whole file and then scales it to
 * the ImageUtil FIRST_IMAGE width and height through zoomBitmap.
 */
package com.selrelio.ui.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrelio.utils.ImageUtil;

/**
 * One gallery row of SelfPhotosActivity: up to eight photo paths, each with its index in the
 * path list as tag (a null path is an empty slot).
 */
final class PhotoRowItem {
	final SelfPhotosActivity activity;
	String path1, path2, path3, path4, path5, path6, path7, path8;
	Integer tag1, tag2, tag3, tag4, tag5, tag6, tag7, tag8;

	PhotoRowItem(SelfPhotosActivity activity) {
		this.activity = activity;
	}

	/**
	 * The photo at path as a 200 x 200 thumbnail, as InputActivity shows its photos.
	 */
	static Bitmap decodeThumbnail(String path) {
		return ImageUtil.zoomBitmap(BitmapFactory.decodeFile(path), ImageUtil.FIRST_IMAGE_WIDTH, ImageUtil.FIRST_IMAGE_HEIGHT);
	}
}
