/*
 * Forwards a thumbnail click to the adapter's PhotoClickCallback, using the clicked view's Integer
 * tag as the photo index; when no callback is set, the click does nothing.
 */
package com.selrelio.ui.activitys;

import android.view.View;

final class PhotoGalleryClickListener implements View.OnClickListener {

	PhotoGalleryClickListener(PhotoGalleryAdapter photogalleryadapter) {
		adapter = photogalleryadapter;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.callback != null) {
			adapter.callback.onItemPreview(((Integer) view.getTag()).intValue());
		}
	}
	    final PhotoGalleryAdapter adapter;
}
