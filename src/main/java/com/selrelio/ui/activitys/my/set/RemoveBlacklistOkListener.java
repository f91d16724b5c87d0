/*
 * Confirm button of the blacklist-removal dialog. It dismisses the dialog and sends a PUT request
 * for the selected user's id, then shows the loading view. The activity's requestResultSuccess
 * recognises the reply by the stored request's sequence.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.DialogInterface;

import com.selrelio.seq.HttpMethod;
import com.selrelio.network.request.UserIdsRequest;

final class RemoveBlacklistOkListener implements android.content.DialogInterface.OnClickListener {
	final SetPrivacyBlackListActivity activity; 
	RemoveBlacklistOkListener(SetPrivacyBlackListActivity blackListActivity)
	{
		activity = blackListActivity; 
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The request is kept on the activity because its sequence is what identifies the removal
		// reply; selectedUser must already be set by onItemClick.
		activity.blacklistRequest = new UserIdsRequest(activity);
		long ids[] = {activity.selectedUser.userID};
		activity.blacklistRequest.setDstUserIds(ids);
		activity.blacklistRequest.execute(HttpMethod.put);
		activity.loadingView.showLoading();
	}
}
