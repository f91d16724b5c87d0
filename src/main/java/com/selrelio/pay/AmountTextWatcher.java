/*
 * Re-checks the recharge amount after every edit and sets the activity's next button and limit
 * warning from it.
 */
package com.selrelio.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class AmountTextWatcher implements TextWatcher {
	final WalletRechargeActivity walletRechargeActivity;

	AmountTextWatcher(WalletRechargeActivity activity) {
		walletRechargeActivity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The warning is hidden first so that it only stays visible while the current amount is
		// over the limit.
		walletRechargeActivity.rechargeLimitText.setVisibility(View.GONE);
		// Next is enabled only for 0 < amount <= 10000 ("." alone counts as 0).
		if (TextUtils.isEmpty(s) || ".".equals(s.toString()) || Double.parseDouble(s.toString()) <= 0) {
			walletRechargeActivity.nextButton.setEnabled(false);
		} else {
			// Example: 10000 enables next, while 10000.01 shows the warning and disables next.
			if (Double.parseDouble(s.toString()) > 10000) {
				walletRechargeActivity.rechargeLimitText
						.setVisibility(View.VISIBLE);
				walletRechargeActivity.nextButton.setEnabled(false);
			} else {
				walletRechargeActivity.nextButton.setEnabled(true);
			}
		}
	}
}
