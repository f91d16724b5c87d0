package com.selrelio.ui.activitys.my.wallet;

import com.selrelio.entity.AccountInorout;

import java.util.Comparator;

final class TradeTimeComparator implements Comparator {
	final AccountInOutListActivity activity;

	TradeTimeComparator(AccountInOutListActivity accountinoutlistactivity) {
		activity = accountinoutlistactivity;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		AccountInorout accountinorout = (AccountInorout) obj;
		AccountInorout accountinorout1 = (AccountInorout) obj1;
		// Orders by trade_time, largest (newest) first.
		return accountinorout.trade_time < accountinorout1.trade_time ? 1 : accountinorout.trade_time == accountinorout1.trade_time ? 0 : -1;
	}
}
