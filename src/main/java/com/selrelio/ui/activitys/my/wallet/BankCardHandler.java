/*
 * Redraws BankCardSelectActivity's list on any message, whatever its what value. With card numbers
 * it builds a new AdvancedAuthSelectAdapter and shows the finish button; without them it shows the
 * no-card text.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selrelio.ui.activitys.auth.AdvancedAuthSelectAdapter;

final class BankCardHandler extends Handler {
	final BankCardSelectActivity activity;

	BankCardHandler(BankCardSelectActivity selectActivity) {
		super();
		activity = selectActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (activity.cardNumbers != null) {
			activity.adapter = new AdvancedAuthSelectAdapter(
					activity.cardNumbers, activity.context, 0);
			activity.listView.setAdapter(activity.adapter);
			// The selection is reapplied after each rebuild, so the index kept by
			// BankCardItemClickListener survives a refresh.
			activity.adapter.setSelectedPosition(activity.selectedIndex);
			activity.finishButton.setVisibility(View.VISIBLE);
			activity.noBankCardText.setVisibility(View.GONE);
		} else {
			activity.finishButton.setVisibility(View.GONE);
			activity.noBankCardText.setVisibility(View.VISIBLE);
		}
	}
}
