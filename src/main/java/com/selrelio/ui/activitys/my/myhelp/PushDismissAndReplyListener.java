/*
 * Dialog button handler that closes the dialog first, then calls sendApply(3) on
 * HelpMyApplyActivityForPush.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.content.DialogInterface;

final class PushDismissAndReplyListener implements DialogInterface.OnClickListener{

	final HelpMyApplyActivityForPush activity;
	PushDismissAndReplyListener(HelpMyApplyActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendApply(3);
	}
	
}
