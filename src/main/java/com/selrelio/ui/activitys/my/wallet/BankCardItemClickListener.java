package com.selrelio.ui.activitys.my.wallet;

import android.view.View;
import android.widget.AdapterView;

final class BankCardItemClickListener implements AdapterView.OnItemClickListener {
	final BankCardSelectActivity activity;

	BankCardItemClickListener(BankCardSelectActivity bankcardselectactivity) {
		activity = bankcardselectactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// Keeps the highlight and selectedIndex in step, so BankCardHandler can restore the
		// choice.
		activity.adapter.setSelectedPosition(i);
		activity.selectedIndex = i;
	}
}
