/*
 * Marks the tapped row as selected in the adapter and stores its position in selectedIndex, which
 * BankCardHandler reapplies whenever it rebuilds the adapter.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.view.View;
import android.widget.AdapterView;

final class BankCardItemClickListener implements AdapterView.OnItemClickListener {
	final BankCardSelectActivity activity;

	BankCardItemClickListener(BankCardSelectActivity selectActivity) {
		activity = selectActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.adapter.setSelectedPosition(position);
		activity.selectedIndex = position;
	}
}
