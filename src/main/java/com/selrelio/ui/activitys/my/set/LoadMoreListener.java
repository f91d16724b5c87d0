/*
 * Loads the next feedback page on the add action while itemCount has not passed
 * pageInfo.total_count. Long press is disabled.
 */
package com.selrelio.ui.activitys.my.set;

import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.Logger;

final class LoadMoreListener implements PhotoActionListener {
	final SetHelpAndFeedbackActivity activity;
	
	LoadMoreListener(SetHelpAndFeedbackActivity setHelpAndFeedbackActivity) {
		activity = setHelpAndFeedbackActivity;
	}

	@Override
	public boolean canLongPress() {
		return false;
	}

	@Override
	public void onAddClick() {
		// Example: itemCount 20 with total_count 20 still loads, because the test is <=.
		if(this.activity.itemCount <= this.activity.pageInfo.total_count)
		{
			this.activity.page++;
			SetHelpAndFeedbackActivity.loadMore(this.activity);
		}
	}

	@Override
	public void onLongPress() {
		Logger.i("onRefreshFootonRefreshFootonRefreshFootonRefreshFoot");
	}
}
