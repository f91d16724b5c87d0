package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;

final class InOutListHandler extends Handler {
	final AccountInOutListActivity activity;

	InOutListHandler(AccountInOutListActivity inOutListActivity) {
		super();
		activity = inOutListActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// A null or empty list hides the list and shows the no-data text. Here 8 is View.GONE and
		// 0 is View.VISIBLE.
		if (activity.inOutList != null && activity.inOutList.size() > 0) {
			activity.noDataText.setVisibility(8);
			activity.adapter.notifyDataSetChanged();
			activity.footerView.setVisibility(8);
			activity.loadedCount = activity.adapter.getCount();
			// The footer is removed only when loaded rows exceed total_count. With equal counts it
			// stays attached.
			if (activity.loadedCount > activity.pageInfo.total_count)
				activity.listView.removeFooterView(activity.footerView);
			activity.listView.setVisibility(0);
		} else {
			activity.noDataText.setVisibility(0);
			activity.listView.setVisibility(8);
		}
		activity.loadingView.setVisibility(8);
	}

}
