/*
 * Builds each image-loader options object once, at class load, through one private builder, so
 * every list shares the same instances; the fields differ only in their placeholder drawable.
 */
package com.selrelio.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.solmevex.R;

/**
 * Shared image loader options of the chat and contact lists. Each shows its placeholder for an
 * empty URI, while loading and on failure.
 */
public final class DisplayImageOptionsUtil {

	/** avatars in message, friend-request and contact rows */
	public static final DisplayImageOptions message = build(R.drawable.default_avatar);
	/**
	 * Contact rows use the same placeholder as message rows but keep their own options object.
	 */
	public static final DisplayImageOptions contact = build(R.drawable.default_avatar);
	/** the "new friends" row, shown with a null URI */
	public static final DisplayImageOptions friend = build(R.drawable.ic_new_friends);
	public static final DisplayImageOptions grouplist = build(R.drawable.default_avatar);
	/**
	 * Group member photos fall back to the member placeholder drawable rather than the default
	 * avatar.
	 */
	public static final DisplayImageOptions groupmember_options = build(R.drawable.groupmember_default);
	/** the "add member" cell, shown with a null URI */
	public static final DisplayImageOptions groupmember_add = build(R.drawable.groupmember_add);
	/** the "remove member" cell, shown with a null URI */
	public static final DisplayImageOptions groupmember_delete = build(R.drawable.groupmember_delete);
	public static final DisplayImageOptions redrecord = build(R.drawable.default_avatar);

	private DisplayImageOptionsUtil() {
	}

	/**
	 * The same placeholder serves an empty URI, loading and failure; images go to both the memory
	 * and disk caches and are decoded subsampled by a whole factor to fit the view.
	 */
	private static DisplayImageOptions build(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(placeholder)
				.showImageOnLoading(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
}
