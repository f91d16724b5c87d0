/*
 * Keeps a screen-off receiver registered for as long as the service lives: it is created and
 * registered in onCreate and unregistered in onDestroy. Each broadcast reads the current user and
 * the lock switch fresh, so turning the lock on or off takes effect without restarting the
 * service.
 */
package com.selrelio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.selrelio.config.AppPreferences;
import com.selrelio.entity.User;
import com.selrelio.pattern.UnlockGesturePasswordActivity;
import com.selrelio.utils.JHDDataManager;

/**
 * The gesture lock while the phone sleeps: when the screen goes off and the signed-in user has
 * a gesture password set (int pref is_set_gesture_password + userID == 1, as MainTabActivity
 * checks at start), the unlock screen is opened so it is the first thing seen on return.
 */
public class StarLockService extends Service {

	private BroadcastReceiver screenOffReceiver;

	/**
	 * Calling this while the service is already running only reaches onStartCommand; onCreate, and
	 * with it the registration, runs once per service instance.
	 */
	public static void start(Context context) {
		context.startService(new Intent(context, StarLockService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		screenOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				User user = JHDDataManager.getInstance().getUser();
				if (user != null && context.getSharedPreferences("info_config", Context.MODE_PRIVATE)
						.getInt(AppPreferences.gesturePasswordKey + user.userID, -1) == 1) {
					Intent lock = new Intent(context, UnlockGesturePasswordActivity.class);
					// NEW_TASK is required because the start comes from a receiver's context
					// rather than from an activity.
					lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(lock);
				}
			}
		};
		// Registered in code because a receiver declared in the manifest does not get the
		// screen-off broadcast.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
