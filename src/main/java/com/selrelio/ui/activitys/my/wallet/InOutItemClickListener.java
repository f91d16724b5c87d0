package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.entity.AccountInorout;

final class InOutItemClickListener implements AdapterView.OnItemClickListener {
	final AccountInOutListActivity activity;

	InOutItemClickListener(AccountInOutListActivity inOutListActivity) {
		activity = inOutListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Intent intent = new Intent();
			intent.setClass(activity, AccountInorOutDetailActivity.class);
			// The position indexes inOutList directly. Any exception, such as an out-of-range index
			// or a failed cast, is only printed, and no detail screen opens.
			AccountInorout record = activity.inOutList
					.get(position);
			intent.putExtra("AccountInorout", record);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
