/*
 * Updates PasswordInputPageActivity's prompt after the old-password check. Message 1 sets
 * requesting and asks for the new password in black, and message 2 shows the error prompt in red.
 * Both clear the typed digits; other what values are ignored.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;

import com.selrelio.solmevex.R;

final class PasswordInputHandler extends Handler {
	final PasswordInputPageActivity activity;

	PasswordInputHandler(
			PasswordInputPageActivity inputPageActivity) {
		super();
		activity = inputPageActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			// Setting requesting here makes PasswordChangedListener treat the next six-character
			// entry as the new password in type 111.
			activity.requesting = true;
			activity.promptText.setText(activity.getResources().getString(
					R.string.please_set_new_password));
			activity.promptText.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.passwordInput.clearPassword();
			break;
		case 2:
			activity.promptText.setText(activity.getResources().getString(
					R.string.before_password_error));
			activity.promptText.setTextColor(activity.getResources().getColor(
					R.color.bg_red));
			activity.passwordInput.clearPassword();
			break;
		}
	}

}
