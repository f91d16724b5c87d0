package com.selrelio.ui.view.photoview;

/**
 * Tap listener of {@link PhotoView} under its short name; a() is called when the photo is tapped
 * once.
 */
public interface g {
	void a();
}
