// Stand-in for the Baidu location SDK's LocationClient: each start reports one GPS fix (type 61) from the system properties location.latitude/longitude/address/city.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private boolean pending;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(61,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
					Double.parseDouble(System.getProperty("location.latitude", "39.9087")),
					Double.parseDouble(System.getProperty("location.longitude", "116.3975")),
					System.getProperty("location.address", "北京市东城区东长安街"),
					System.getProperty("location.city", "北京市"));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Every fix is the one set by the system properties, whatever the option asks. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (!started) {
			started = true;
			requestLocation();
		}
	}

	/** Asks for a fix; one already on its way answers this request too. */
	public void requestLocation() {
		if (started && !pending) {
			pending = true;
			// This reports once per request; the Baidu client, given a scan span of 1000 ms or
			// more, keeps reporting at that interval.
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(report);
	}
}
