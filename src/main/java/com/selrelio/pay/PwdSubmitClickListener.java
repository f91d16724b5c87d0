/*
 * Forwards a click on whatever view it is attached to into the password activity's submitPassword,
 * using nothing from the view itself.
 */
package com.selrelio.pay;

import android.view.View;

final class PwdSubmitClickListener implements View.OnClickListener {
	final PWDInputActivity pwdActivity;

	PwdSubmitClickListener(PWDInputActivity activity) {
		pwdActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		pwdActivity.submitPassword();
	}
}
