/*
 * Dialog button handler for HelpMyApplyActivityForPush that closes the dialog and does nothing
 * else.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.content.DialogInterface;

final class PushDismissDialogListener implements DialogInterface.OnClickListener{

	final HelpMyApplyActivityForPush activity;
	PushDismissDialogListener(HelpMyApplyActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}

}
