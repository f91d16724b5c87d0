package com.selrelio.ui.activitys.my.wallet;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three callbacks are empty, so attaching this watcher has no effect.
 */
final class WithdrawalsTextWatcher implements TextWatcher {
	final WithdrawalsActivity activity;

	WithdrawalsTextWatcher(WithdrawalsActivity withdrawalsactivity) {
		activity = withdrawalsactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
