/*
 * Applies feedback results to SetHelpAndFeedbackActivity's views on the handler's thread, keyed by
 * message code. Code 1 re-enables the send button and clears the input, and code 2 only re-enables
 * the button. Code 3 redraws the list, code 121 scrolls to its end, and code 0 shows the loaded
 * list.
 */
package com.selrelio.ui.activitys.my.set;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;

final class FeedBackHandler extends Handler {
	final SetHelpAndFeedbackActivity activity;

	FeedBackHandler(SetHelpAndFeedbackActivity setHelpAndFeedbackActivity) {
		activity = setHelpAndFeedbackActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: {
			activity.sendButton.setEnabled(true);

			activity.inputEdit.setText("");
			break;
		}
		case 0: {

			// A null or empty list shows the empty text. Otherwise the list is sorted oldest first
			// by create_time and redrawn, and its size is stored in itemCount, which
			// LoadMoreListener compares with the page total.
			if (activity.feedbacks == null || activity.feedbacks.size() <= 0) {
				activity.emptyText.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else {
				Collections.sort(activity.feedbacks, new FeedBackTimeComparator(this));
				activity.emptyText.setVisibility(View.GONE);
				activity.adapter.notifyDataSetChanged();
				activity.itemCount = activity.adapter.getCount();
				activity.listView.setVisibility(View.VISIBLE);
			}
			// Called in both branches, so the refresh ends either way.
			activity.listView.onRefreshComplete();
			break;
		}
		case 2: {
			activity.sendButton.setEnabled(true);
			break;
		}
		case 3: {
			activity.adapter.notifyDataSetChanged();
			break;
		}
		case 121:
			if (activity.adapter != null) {
				activity.listView.setSelection(activity.adapter.getCount());
			}
			break;
		default:
			break;
		}
	}
}
