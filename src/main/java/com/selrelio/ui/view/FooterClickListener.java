/*
 * Footer click handler for a JHDRefreshListView: it asks the list's refresh listener to load more
 * items, but only when a listener is set and hasRefreshListener is true.
 */
package com.selrelio.ui.view;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final JHDRefreshListView listView;

	FooterClickListener(JHDRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		if ((listView.refreshListener != null)
				&& (listView.hasRefreshListener))
			listView.refreshListener.onLoadMore();
	}
}
