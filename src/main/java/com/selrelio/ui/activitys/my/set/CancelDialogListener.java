/*
 * Dialog button handler that cancels the dialog it is attached to. SetPrivacyBlackListActivity
 * passes it as the quit button of its blacklist-removal confirmation dialog.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final SetPrivacyBlackListActivity activity; 
	CancelDialogListener(SetPrivacyBlackListActivity blackListActivity)
	{
		activity = blackListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// cancel() rather than dismiss() also triggers any OnCancelListener registered on the
		// dialog.
		dialog.cancel();
	}
}
