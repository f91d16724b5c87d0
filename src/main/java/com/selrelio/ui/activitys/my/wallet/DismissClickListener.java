/*
 * A dialog button listener that only dismisses the dialog; it stores the VerifyCodeDialogCallback
 * it is given but never reads it.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final VerifyCodeDialogCallback holder;

	DismissClickListener(VerifyCodeDialogCallback callback) {
		holder = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
