/*
 * Implements TextWatcher for WithdrawalsActivity with three empty callbacks. Attaching it to a
 * field changes neither the text nor the activity; it only keeps the activity reference it was
 * given.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.text.Editable;
import android.text.TextWatcher;

final class WithdrawalsTextWatcher implements TextWatcher {
	final WithdrawalsActivity activity;

	WithdrawalsTextWatcher(WithdrawalsActivity withdrawalsActivity) {
		activity = withdrawalsActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
