/*
 * Starts auto-login after device boot and whenever a connectivity change finds the network
 * connected. The connectivity path is throttled to one trigger per ten seconds through static
 * fields shared by every receiver instance, while the boot path is never throttled.
 */
package com.selrelio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.selrelio.service.net.SocketManager;
import com.selrelio.utils.JHDDataManager;

public class JHDBroadcast extends BroadcastReceiver {
	private static long minIntervalMillis = 10 * 1000; // 最小触发间隔 10秒
	private static long lastTriggerTime = 0; // 最近一次触发时间点

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			JHDDataManager.getInstance().autoLogin();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
				.getAction())) {
			if (SocketManager.getInstance().isNetworkConnected()) {
				// uptimeMillis ignores wall-clock changes. With lastTriggerTime starting at 0, an
				// event at 5000 ms uptime gives 5000 > 10000, which is false, so no login happens.
				// An event at 25000 ms fires, and the next one must come more than 10000 ms after
				// it.
				long nowTimeStamp = SystemClock.uptimeMillis();
				boolean isTrigger = nowTimeStamp - lastTriggerTime > minIntervalMillis;
				if (isTrigger) {
					lastTriggerTime = nowTimeStamp;
				}
				if (isTrigger) {
					JHDDataManager.getInstance().autoLogin();
				}
			}
		}
	}
}
