/*
 * SimpleAdapter binder that puts Bitmap values straight into ImageViews, which SimpleAdapter's
 * default binding does not do for bitmaps.
 */
package com.selrelio.ui.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class SelfDynamicPhotoViewBinder implements SimpleAdapter.ViewBinder {
	private final SelfDynamicPhotoSelectActivity activity;

	SelfDynamicPhotoViewBinder(SelfDynamicPhotoSelectActivity selfDynamicPhotoSelectActivity) {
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
		// Returning false hands every other pair of view and value back to SimpleAdapter's default
		// binding.
		return false;
	}
}
