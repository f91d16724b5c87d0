/*
 * Refreshes AccountInOutListActivity's list once data arrives, whatever the message's what value.
 * It shows either the list or the no-data text, and in both cases hides the loading view.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class InOutListHandler extends Handler {
	final AccountInOutListActivity activity;

	InOutListHandler(AccountInOutListActivity inOutListActivity) {
		super();
		activity = inOutListActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// A null or empty list hides the list and shows the no-data text.
		if (activity.inOutList != null && activity.inOutList.size() > 0) {
			activity.noDataText.setVisibility(View.GONE);
			activity.adapter.notifyDataSetChanged();
			activity.footerView.setVisibility(View.GONE);
			// loadedCount takes the adapter's count, which is the size of inOutList. The footer is
			// removed only when that count exceeds pageInfo.total_count, for example 21 loaded
			// against a total of 20; at 20 of 20 the footer stays.
			activity.loadedCount = activity.adapter.getCount();
			if (activity.loadedCount > activity.pageInfo.total_count)
				activity.listView.removeFooterView(activity.footerView);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.noDataText.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
		activity.loadingView.setVisibility(View.GONE);
	}

}
