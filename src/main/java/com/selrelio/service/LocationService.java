/*
 * Android service that starts a location request every time it is started, and asks the system to
 * restart it if it is killed. It cannot be bound, since onBind returns null. Results come back
 * through the LocationCallback methods. On success, the fix's latitude, longitude and address
 * string are read into a Gps value.
 */
package com.selrelio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.selrelio.entity.Gps;
import com.selrelio.utils.LocationUtils;
import com.selrelio.utils.LocationUtils.LocationCallback;

public class LocationService extends Service implements LocationCallback {
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LocationUtils utils = new LocationUtils();
		utils.startLocation(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSucceedCallback(BDLocation location) {
		if (location != null) {
			Gps gps = new Gps(location.getLatitude(), location.getLongitude(),
					location.getAddrStr());
		}
	}

	@Override
	public void onErrorCallback(int errorCode) {

	}
}
