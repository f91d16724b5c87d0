/*
 * Single-method callback interface that receives the new height before the old one.
 */
package com.selrelio.ui.view;

/**
 * Told by {@link ResizeLayout} when its height changes.
 */
public interface ResizeListener {
	void onResize(int newSize, int oldSize);
}
