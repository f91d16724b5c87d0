/*
 * Receives the index of a tapped photo so that it can be previewed.
 */
package com.selrelio.ui.activitys;

public interface PhotoClickCallback {
	public abstract void onItemPreview(int position);
}
