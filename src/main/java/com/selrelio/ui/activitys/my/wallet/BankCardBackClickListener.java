/*
 * Forwards clicks on the bank card screen's back view to BankCardSelectActivity.onClickLeft,
 * passing the same view.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.view.View;

final class BankCardBackClickListener implements View.OnClickListener {
	final BankCardSelectActivity activity;

	BankCardBackClickListener(BankCardSelectActivity selectActivity) {
		activity = selectActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onClickLeft(view);
	}
}
