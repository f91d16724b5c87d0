/*
 * A raw Comparator that orders AccountInorout records by trade_time; any other element type throws
 * ClassCastException in the casts.
 */
package com.selrelio.ui.activitys.my.wallet;

import com.selrelio.entity.AccountInorout;

import java.util.Comparator;

final class TradeTimeComparator implements Comparator {
	final AccountInOutListActivity activity;

	TradeTimeComparator(AccountInOutListActivity inOutListActivity) {
		activity = inOutListActivity;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		// For trade_time values 100 and 200, compare returns 1, so 200 sorts before 100; equal
		// times return 0.
		AccountInorout left = (AccountInorout) lhs;
		AccountInorout right = (AccountInorout) rhs;
		// Orders by trade_time, largest (newest) first.
		return left.trade_time < right.trade_time ? 1 : left.trade_time == right.trade_time ? 0 : -1;
	}
}
