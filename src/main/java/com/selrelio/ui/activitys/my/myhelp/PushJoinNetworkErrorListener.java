/*
 * Button handler for the network-error dialog of PushJoinLoadCallback. It closes the dialog, then
 * finishes that callback's activity through its context cast to Activity.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.app.Activity;
import android.content.DialogInterface;

final class PushJoinNetworkErrorListener implements android.content.DialogInterface.OnClickListener{

	final PushJoinLoadCallback callback;
	PushJoinNetworkErrorListener(PushJoinLoadCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity)callback.activity.context).finish();
	}
	
}
