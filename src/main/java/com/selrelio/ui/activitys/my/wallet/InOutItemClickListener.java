package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.entity.AccountInorout;

final class InOutItemClickListener implements AdapterView.OnItemClickListener {
	final AccountInOutListActivity activity;

	InOutItemClickListener(AccountInOutListActivity accountinoutlistactivity) {
		activity = accountinoutlistactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		try {
			Intent intent = new Intent();
			intent.setClass(activity, AccountInorOutDetailActivity.class);
			// Position i indexes inOutList directly. Any exception, such as an out-of-range index
			// or a failed cast, is only printed, and no detail screen opens.
			AccountInorout accountinorout = (AccountInorout) activity.inOutList
					.get(i);
			intent.putExtra("AccountInorout", accountinorout);
			activity.startActivity(intent);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
