/*
 * Orders FeedBack items by ascending create_time, oldest first. Equal times compare as 0 and keep
 * their order, since Collections.sort is stable.
 */
package com.selrelio.ui.activitys.my.set;

import com.selrelio.entity.FeedBack;

import java.util.Comparator;

final class FeedBackTimeComparator implements Comparator {
	
	final FeedBackHandler owner;
	
	FeedBackTimeComparator(FeedBackHandler feedBackHandler) {
		owner = feedBackHandler;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		FeedBack feedback1 = (FeedBack) lhs;
		FeedBack feedback2 = (FeedBack) rhs;
		return feedback1.create_time > feedback2.create_time ? 1 : (feedback1.create_time < feedback2.create_time ? -1 : 0);
	}
}
