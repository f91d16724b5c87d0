package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;

final class WithdrawalsCardHandler extends Handler {
	final WithdrawalsActivity activity;

	WithdrawalsCardHandler(WithdrawalsActivity withdrawalsactivity) {
		super();
		activity = withdrawalsactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// A message without a "card" string leaves the field unchanged.
		String s = message.getData().getString("card");
		if (s != null)
			activity.cardNumberEdit.setText(s);
	}
}
