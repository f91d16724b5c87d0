/*
 * Runs on the activity's thread and updates MyWalletActivity from messages posted by
 * AccountRequestCallback. Message 1212 empties the loading view. Message 1012 writes the balance
 * and total withdrawal into their texts and saves the balance in shared preferences under
 * "Account.balance".
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;

import com.selrelio.solmevex.R;
import com.selrelio.utils.SpfUtil;

final class BalanceHandler extends Handler {
	final MyWalletActivity activity;

	BalanceHandler(MyWalletActivity walletActivity) {
		super();
		activity = walletActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1212:
			activity.loadingView.removeAllViews();
			break;
		default:
			return;
		case 1012:
			// A 1012 that arrives before any successful account response does nothing, since
			// account is still null.
			if (activity.account != null) {
				activity.moneyText.setText(String.format(activity
						.getResources().getString(R.string.help_money),
						Double.valueOf(activity.account.balance)));
				activity.totalWithdrawText.setText(String.format(activity
						.getResources().getString(R.string.total_withdraw),
						Double.valueOf(activity.account.total_withdraw)));
				SpfUtil.setValue(activity.context, "Account.balance",
						String.valueOf(activity.account.balance));
			}
			break;
		}
	}

}
