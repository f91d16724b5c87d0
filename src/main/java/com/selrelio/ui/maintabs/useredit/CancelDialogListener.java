/*
 * Dialog button listener that only dismisses the dialog it was clicked in, leaving the edit screen
 * and its edits as they are.
 */
package com.selrelio.ui.maintabs.useredit;

import android.content.DialogInterface;

/** 退出保存对话框*/
final class CancelDialogListener implements DialogInterface.OnClickListener{

	final UserProfileEditActivity editActivity;
	CancelDialogListener(UserProfileEditActivity editActivity) {
		this.editActivity = editActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	

}
