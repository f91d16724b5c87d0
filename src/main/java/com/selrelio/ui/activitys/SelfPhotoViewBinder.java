/*
 * View binder for SimpleAdapter that sets a Bitmap value directly on an ImageView instead of using
 * the default binding.
 */
package com.selrelio.ui.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class SelfPhotoViewBinder implements SimpleAdapter.ViewBinder {
	final SelfDynamicPhotoSelectActivity activity;

	SelfPhotoViewBinder(
			SelfDynamicPhotoSelectActivity selfDynamicPhotoSelectActivity) {
		activity = selfDynamicPhotoSelectActivity;
	}

	@Override
	public final boolean setViewValue(View view, Object data,
			String textRepresentation) {
		if ((view instanceof ImageView) && (data instanceof Bitmap)) {
			ImageView iv = (ImageView) view;
			Bitmap bm = (Bitmap) data;
			iv.setImageBitmap(bm);
			return true;
		}
		// With false, SimpleAdapter binds any pair that is not an ImageView with a Bitmap in its
		// usual way.
		return false;
	}
}
