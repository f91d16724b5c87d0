/*
 * Handler bound to an AutoScrollGallery; it receives messages on the looper of the thread that
 * constructs it.
 */
package com.selrelio.ui.view;

import android.os.Handler;
import android.os.Message;

final class GalleryHandler extends Handler {
	final AutoScrollGallery gallery;

	GalleryHandler(AutoScrollGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void handleMessage(Message message) {
		int what = message.what;
	}
}
