/*
 * Dialog button handler that closes the dialog first, then asks HelpMyApplyActivity to submit
 * action 3.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.content.DialogInterface;

final class DismissAndReplyListener implements android.content.DialogInterface.OnClickListener{

	final HelpMyApplyActivity activity;
	DismissAndReplyListener(HelpMyApplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitApplyAction(3);
	}
	
}
