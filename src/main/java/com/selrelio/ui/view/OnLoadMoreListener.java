/*
 * Single-method callback, run when another batch of items should be loaded.
 */
package com.selrelio.ui.view;

public interface OnLoadMoreListener {
	public void onLoadMore();
}
