/*
 * Dialog button handler for HelpMyApplyActivity that only closes the dialog and starts no request.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener{

	final HelpMyApplyActivity activity;
	DismissDialogListener(HelpMyApplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
