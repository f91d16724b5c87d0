/*
 * decodeScaled first decodes bounds only, picks a power-of-two sample size with
 * calculateInSampleSize, then rescales exactly so the longest side fits. compressToStream turns
 * that bitmap into an in-memory PNG or JPEG stream for uploads, and getBitmapThumbnail returns it
 * directly. getImage uses the same sample-size rule for 480x800 but skips the exact rescale. The
 * display-option builders return a new object on every call. The remaining helpers resolve a
 * picked image's path, read the EXIF rotation and round bitmap corners.
 */
package com.selrelio.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.selrelio.solmevex.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具: image loader options, the upload streams (full image and thumbnail), decoding and
 * small bitmap helpers.
 */
public final class PictureUtil {

	/** longest side of an uploaded full image after compression */
	private static final int MAX_IMAGE_SIDE = 1280;
	/** longest side of an uploaded thumbnail */
	private static final int THUMBNAIL_SIDE = 200;

	private PictureUtil() {
	}

	/**
	 * Round avatar with the default avatar for empty, loading and failed images.
	 */
	public static DisplayImageOptions buildDisplayOptionRound() {
		// CircleBitmapDisplayer draws the loaded avatar clipped to a circle; caching and
		// placeholders match the other avatar options.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	public static DisplayImageOptions buildDisplayOptionNormal() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_item_icon)
				.showImageOnLoading(R.drawable.default_item_icon)
				.showImageOnFail(R.drawable.default_item_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Normal options that show the image turned by the given degrees.
	 */
	public static DisplayImageOptions buildDisplayOption(int degree) {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_item_icon)
				.showImageOnLoading(R.drawable.default_item_icon)
				.showImageOnFail(R.drawable.default_item_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new AngleBitmapDisplayer(degree)).build();
	}

	/**
	 * Shows the icon of the industry (drawable ic_industry_&lt;type&gt;); hides the view when the
	 * type has no icon.
	 */
	public static void setIndustry(ImageView view, Context context, int industryType) {
		// Non-positive types skip the lookup; otherwise e.g. type 3 looks up ic_industry_3, and
		// getIdentifier returns 0 when no such drawable exists, which hides the view.
		int resId = industryType > 0 ? context.getResources().getIdentifier(
				"ic_industry_" + industryType, "drawable", context.getPackageName()) : 0;
		if (resId != 0) {
			view.setImageResource(resId);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * The full image for upload, compressed to at most MAX_IMAGE_SIDE.
	 */
	public static InputStream bitmapToInputStream(String path) {
		return bitmapToInputStream(path, true);
	}

	/**
	 * The full image for upload: compressed when actualsizeCompression is set, otherwise the file
	 * bytes as they are.
	 */
	public static InputStream bitmapToInputStream(String path, boolean actualsizeCompression) {
		if (!actualsizeCompression) {
			try {
				// The stream stays open on the file and the caller must close it; a missing file
				// gives null.
				return new FileInputStream(path);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		// Quality 80 only affects JPEG; PNG output is lossless and ignores it.
		return compressToStream(path, MAX_IMAGE_SIDE, 80);
	}

	public static InputStream bitmapThumbnailToInputStream(String path) {
		return bitmapThumbnailToInputStream(path, THUMBNAIL_SIDE);
	}

	/**
	 * The thumbnail for upload, its longest side at most maxsize pixels.
	 */
	public static InputStream bitmapThumbnailToInputStream(String path, int maxsize) {
		return compressToStream(path, maxsize, 80);
	}

	/**
	 * Decodes the file fitting 480x800 (for showing and re-saving).
	 */
	public static Bitmap getImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: a 1920x1080 photo is compared 1080 against 480 and 1920 against 800. Halving
		// once gives 540 and 960, both still large enough, but halving again gives 270. So the
		// sample size is 2 and the decode is 960x540.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		// Unlike decodeScaled there is no exact rescale, so the result is only sampled down and
		// can stay larger than 480x800.
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getBitmapThumbnail(String path) {
		return decodeScaled(path, THUMBNAIL_SIDE);
	}

	/**
	 * File path of a picked image: the MediaStore DATA column for content URIs, the path for file
	 * URIs.
	 */
	public static String getImagePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// File URIs carry the path directly; anything else is queried through the content
		// resolver.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// getColumnIndexOrThrow throws if the provider lacks the column; a query with
					// no row leaves the path null.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Rotation of the photo from its EXIF orientation: 0, 90, 180 or 270; 0 for no file (a received
	 * picture has no local path).
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// A missing or unreadable file throws here and is caught, leaving 0.
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations also fall through to 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 gives the output an alpha channel for the transparent corners.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// SRC_IN keeps the bitmap's pixels only where the opaque rounded rectangle was drawn, so
		// the corners end up transparent and the rectangle's colour never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private static Bitmap decodeScaled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Passing maxSide for both sides treats the limit as a square.
		options.inSampleSize = calculateInSampleSize(options, maxSide, maxSide);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Example: 4000x3000 at maxSide 1280 samples by 2 to 2000x1500, then scales by 1280 / 2000
		// = 0.64 to 1280x960.
		if (longest > maxSide) {
			float scale = (float) maxSide / longest;
			// Math.max(1, ...) keeps a very thin image from rounding a side to zero, which
			// createScaledBitmap rejects.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap can hand back the same object when the size does not change;
			// recycling it then would destroy the result.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * The image scaled to maxSide and encoded in the format of its extension (PNG stays PNG,
	 * anything else JPEG). A ByteArrayInputStream, so available() gives the exact size.
	 */
	private static InputStream compressToStream(String path, int maxSide, int quality) {
		Bitmap bitmap = decodeScaled(path, maxSide);
		if (bitmap == null) {
			return null;
		}
		// Only a ".png" ending keeps PNG; JPEG output loses transparency.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, quality, out);
		// The bitmap was created inside this method, so recycling it once its bytes are in the
		// buffer frees it without affecting any caller.
		bitmap.recycle();
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// compare the short sides with each other and the long sides with each other
		int reqShort = Math.min(reqWidth, reqHeight);
		int reqLong = Math.max(reqWidth, reqHeight);
		int imgShort = Math.min(width, height);
		int imgLong = Math.max(width, height);
		// Halving goes on only while both the short and the long side would still meet their
		// targets after one more halving. So the result is the largest power of two that keeps the
		// image at least as large as the request, and images already smaller get 1.
		while (imgShort / (inSampleSize * 2) >= reqShort && imgLong / (inSampleSize * 2) >= reqLong) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
