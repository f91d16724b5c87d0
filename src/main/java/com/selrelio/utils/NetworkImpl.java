/*
 * Reports whether the device has an active, connected network, asking the system connectivity
 * service.
 */
package com.selrelio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network availability.
 */
public final class NetworkImpl {

	private NetworkImpl() {
	}

	/**
	 * True when there is a connected active network.
	 */
	public static boolean checkNetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as unavailable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
