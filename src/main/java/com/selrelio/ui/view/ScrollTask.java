/*
 * Reads the gallery's shared fields on each run. A null move method is skipped, and a failed
 * invocation is printed without breaking the chain. Clearing scrolling ends the chain after the
 * current run.
 */
package com.selrelio.ui.view;

import android.view.KeyEvent;

import java.lang.reflect.Method;

/**
 * One step of the auto scroll of an {@link AutoScrollGallery}: moves one item in the last fling
 * direction unless the gallery is touched, and runs again after scrollInterval while scrolling.
 */
final class ScrollTask implements Runnable {
	final AutoScrollGallery gallery;

	ScrollTask(AutoScrollGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		if (!gallery.touching) {
			Method move = gallery.lastDirection == KeyEvent.KEYCODE_DPAD_LEFT ? gallery.movePreviousMethod
					: gallery.moveNextMethod;
			try {
				if (move != null) {
					move.invoke(gallery);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (gallery.scrolling) {
			gallery.scrollHandler.postDelayed(this, gallery.scrollInterval);
		}
	}
}
