/*
 * When the dialog's button is pressed, closes the dialog and posts a FindPasswordRequest with the
 * phone number typed into the activity's phoneEdit; the response goes to that activity's
 * verifyCallback.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.DialogInterface;

import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestType;
import com.selrelio.network.request.FindPasswordRequest;

final class FindPasswordOkListener implements DialogInterface.OnClickListener {
	final VerifyCodeDialogCallback holder;

	FindPasswordOkListener(VerifyCodeDialogCallback callback) {
		holder = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The phone text is read at click time, not when the dialog was built.
		new FindPasswordRequest(holder.activity.verifyCallback,
				RequestType.account_find_password_type,
				holder.activity.phoneEdit.getText().toString()).execute(
				HttpMethod.post);
	}
}
