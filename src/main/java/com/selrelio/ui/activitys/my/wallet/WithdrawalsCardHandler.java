/*
 * Copies a card number from the message's Bundle, stored under the key "card", into
 * WithdrawalsActivity's card field. A message without that key leaves the field unchanged.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;

final class WithdrawalsCardHandler extends Handler {
	final WithdrawalsActivity activity;

	WithdrawalsCardHandler(WithdrawalsActivity withdrawalsActivity) {
		super();
		activity = withdrawalsActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String cardNumber = message.getData().getString("card");
		if (cardNumber != null)
			activity.cardNumberEdit.setText(cardNumber);
	}
}
