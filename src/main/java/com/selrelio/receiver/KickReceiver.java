/*
 * On the kick broadcast action, logs the user out with exitLogin(true) and opens KickActivity;
 * every other action is ignored.
 */
package com.selrelio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrelio.ui.activitys.KickActivity;
import com.selrelio.utils.JHDDataManager;

public class KickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 踢出 下线了
		if ("com.selrelio.solmevex.kick_cation".equals(intent.getAction())) {
			JHDDataManager.getInstance().exitLogin(true);
			Intent kickIntent = new Intent();
			kickIntent.setClass(context, KickActivity.class);
			// A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required for
			// startActivity to launch from it.
			kickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(kickIntent);
		}
	}
}
