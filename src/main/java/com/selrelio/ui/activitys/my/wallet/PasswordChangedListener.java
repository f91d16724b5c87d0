/*
 * Drives PasswordInputPageActivity's pay-password flow from the password view. Only a
 * six-character input acts, and activity.type picks the flow. Type 113 takes the password twice
 * and calls setPayPassword when both entries match. Type 111 sends the first entry to
 * verifyOldPassword and treats the next entry as the new password for changePassword.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.text.TextUtils;
import android.widget.Toast;

import com.selrelio.solmevex.R;
import com.selrelio.ui.view.passwordview.PasswordListener;

final class PasswordChangedListener implements PasswordListener {
	final PasswordInputPageActivity activity;

	PasswordChangedListener(PasswordInputPageActivity inputPageActivity) {
		activity = inputPageActivity;
	}

	@Override
	public final void onChanged(String input) {
		if (!TextUtils.isEmpty(input) && input.length() == 6)
			switch (activity.type) {
			default:
				break;
			case 113:
				// first entry stores the password, second entry must match it
				if (!activity.requesting) {
					activity.password = input;
					// requesting records that the first entry is stored; a mismatch below resets
					// it to false so the next entry starts over.
					activity.requesting = true;
					activity.promptText.setText(activity.getResources()
							.getString(R.string.again_input_pay_passwrod));
					activity.passwordInput.clearPassword();
				} else {
					activity.confirmPassword = input;
					if (activity.password.equals(activity.confirmPassword))
						PasswordInputPageActivity.setPayPassword(activity);
					else {
						Toast.makeText(
								activity.context,
								activity.getResources().getString(
										R.string.please_again_password_error),
								Toast.LENGTH_LONG).show();
						activity.promptText.setText(activity.getResources()
								.getString(R.string.set_pay_passwrod));
						activity.passwordInput.clearPassword();
						activity.requesting = false;
					}
				}
				break;
			case 111:
				// In type 111, requesting turns true only when PasswordInputHandler handles
				// message 1; until then each entry goes to verifyOldPassword.
				if (!activity.requesting) {
					activity.password = input;
					PasswordInputPageActivity.verifyOldPassword(activity);
				} else {
					activity.confirmPassword = input;
					activity.requesting = false;
					PasswordInputPageActivity.changePassword(activity);
				}
				break;
			}
	}

	@Override
	public final void onMaxLength(String s) {
	}
}
