/*
 * Starts the pick, capture and crop screens with startActivityForResult and fixed request codes,
 * so the calling activity must route those codes in onActivityResult. takePicture returns the
 * camera file path for the caller to keep until the capture result arrives. It also records the
 * path in a static list that deleteImageFile later empties. The bitmap helpers decode a file or
 * test its size against LARGE_SIDE to decide whether it is cropped first.
 */
package com.selrelio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Avatar and photo picking: the gallery (result 7000), the camera (result 7001) and the crop
 * screen (result 7002, the cropped file in the extra "path").
 */
public final class PhotoUtils {

	public static final int REQUEST_SELECT_PHOTO = 7000;
	public static final int REQUEST_TAKE_PICTURE = 7001;
	public static final int REQUEST_CROP_PHOTO = 7002;
	public static final String EXTRA_PATH = "path";
	/** the crop screen: takes the image in "path" and returns the cropped file in "path" */
	public static final String CROP_ACTIVITY = "com.selrelio.ui.activitys.CropImageActivity";
	/** images with a side longer than this are cropped first */
	private static final int LARGE_SIDE = 300;

	/** camera files made by takePicture, removed by deleteImageFile */
	private static final List<String> imageFiles = new ArrayList<String>();

	private PhotoUtils() {
	}

	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// setDataAndType replaces the data set by the constructor and adds the image type filter.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}

	/**
	 * Opens the camera writing to a new file in the camera folder and returns that file's path;
	 * null when there is no SD card.
	 */
	public static String takePicture(Activity activity) {
		File file = FileUtils.getCameraFile();
		if (file == null) {
			return null;
		}
		String path = file.getAbsolutePath();
		// The path is recorded before the camera opens, so deleteImageFile removes it even when
		// the capture is cancelled.
		imageFiles.add(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
		return path;
	}

	/**
	 * Opens the crop screen on the image; its result comes back to the activity as 7002.
	 */
	public static void cropPhoto(Context context, Activity activity, String path) {
		Intent intent = new Intent();
		// The crop screen is named by a string, so renaming that activity needs CROP_ACTIVITY
		// changed too.
		intent.setClassName(context, CROP_ACTIVITY);
		intent.putExtra(EXTRA_PATH, path);
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	public static Bitmap getBitmapFromFile(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	public static boolean bitmapIsLarge(Bitmap bitmap) {
		return bitmap != null && (bitmap.getWidth() > LARGE_SIDE || bitmap.getHeight() > LARGE_SIDE);
	}

	public static boolean bitmapIsLarge(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads the size without allocating pixels; an unreadable file leaves
		// no size above LARGE_SIDE, so the answer is false.
		BitmapFactory.decodeFile(path, options);
		return options.outWidth > LARGE_SIDE || options.outHeight > LARGE_SIDE;
	}

	/**
	 * Removes the camera files made by takePicture.
	 */
	public static void deleteImageFile() {
		// Delete results are ignored and the list is cleared regardless, so a file that could not
		// be deleted is forgotten.
		for (String path : imageFiles) {
			new File(path).delete();
		}
		imageFiles.clear();
	}
}
