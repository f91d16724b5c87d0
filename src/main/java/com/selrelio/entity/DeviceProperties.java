/*
 * Collects a snapshot of device and app properties when constructed and writes it into a JSON
 * object. The constructor queries the telephony, display, package, network and Wi-Fi services
 * through the given Context and stores the results, and buildJson writes them under fixed keys.
 * imsi and imei are static, so each construction overwrites values shared by every instance,
 * including the values that buildJson on an older instance writes. parseJson returns this
 * unchanged.
 */
package com.selrelio.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceProperties {
	public static final String DeviceProperties = "device";
	public static final String sdkVersion_flag = "sdk_version";
	public static final String product_flag = "product";
	public static final String imei_flag = "imei";
	public static final String plugversion_flag = "plug_version";
	/**
	 * Static and reassigned by each constructor, so every instance reports the identifiers from
	 * the most recent construction; both stay "" until the first one.
	 */
	public static String imsi = "";
	public static String imei = "";
	public static final String densityDpi_flag = "density_dpi";
	public static final String displayScreenWidth_flag = "display_screen_width";
	public static final String displayScreenHeight_flag = "display_screen_height";
	public static final String networkType_flag = "network_type";
	public static final String appversion_flag = "app_version";
	public static final String device_type_flag = "device_type";
	public static final String mac_flag = "mac";
	public String sdkVersion = Build.VERSION.SDK;
	public String product = Build.PRODUCT;
	public String appversion = "";
	public HashMap<String, String> plugversion = new HashMap<String, String>();
	public double densityDpi = 1;
	public int displayScreenWidth = 0;
	public int displayScreenHeight = 0;
	public String channelId = "";
	public int networkType = 1;
	public String mac = "";
	
	
	
	/**
	 * Needs a Context that provides the telephony, window and Wi-Fi services. Those calls are not
	 * wrapped in a try, so any exception they throw, such as a SecurityException from the
	 * telephony queries, leaves the constructor. The two package lookups are caught, leaving
	 * appversion and channelId at "" on failure.
	 */
	public DeviceProperties(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
		imei = tm.getDeviceId();

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		this.densityDpi = dm.densityDpi;
		this.displayScreenWidth = dm.widthPixels;
		this.displayScreenHeight = dm.heightPixels;

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Stores the integer versionCode as its decimal string, so 12 becomes "12".
			this.appversion = String.valueOf(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// If the package has no meta-data bundle, the NullPointerException is caught and
			// channelId stays "". If the bundle lacks the key, getInt returns 0 and channelId
			// becomes "0".
			this.channelId = String.valueOf(appInfo.metaData
					.getInt("JHD_CHANNEL_ID"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Converts the network type to its int value, replacing the default of 1.
		this.networkType = SeqGenerator.getNetworkType(context).getValue();

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Stored as returned; if it is null, buildJson's put removes the mac key instead of
		// writing it.
		String macAddress = wifi.getConnectionInfo().getMacAddress();
		mac = macAddress;
		Logger.i("mac...."+mac);
	}

	/**
	 * Concatenates imei with the Wi-Fi MAC when one is available; with no Wi-Fi manager,
	 * connection info or MAC, the result is imei alone.
	 */
	private String getDeviceParams(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(imei);
		String macAddress = null;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager
				.getConnectionInfo();
		if (null != wifiInfo) {
			macAddress = wifiInfo.getMacAddress();
			if (macAddress != null) {
				sb.append(macAddress);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns an object whose plug_version key holds an array with one fixed object at index 0;
	 * the plugversion map field is not read.
	 */
	private JSONObject getPlugversion() {
		JSONObject ret = new JSONObject();
		try {
			JSONObject sub = new JSONObject();
			sub.put("xx1", "1");
			sub.put("xx2", "2");
			sub.put("xx3", "3");

			JSONArray array = new JSONArray();
			array.put(0, sub);

			ret.put(plugversion_flag, array);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * The imsi and channelId keys are literal strings rather than constants, and device_type is
	 * always 11. If a put throws, the error is printed and the keys added before it are kept.
	 */
	public JSONObject buildJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(sdkVersion_flag, this.sdkVersion);
			jsonObj.put(product_flag, this.product);
			jsonObj.put(imei_flag, this.imei);
			jsonObj.put("imsi", this.imsi);
			jsonObj.put(appversion_flag, this.appversion);
			jsonObj.put("channelId", this.channelId);
			jsonObj.put(densityDpi_flag, this.densityDpi);
			jsonObj.put(displayScreenWidth_flag, this.displayScreenWidth);
			jsonObj.put(displayScreenHeight_flag, this.displayScreenHeight);
			jsonObj.put(networkType_flag, this.networkType);
			jsonObj.put(mac_flag, mac);
			jsonObj.put(device_type_flag, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

	public Object parseJson(JSONObject jsonObj) {
		return this;
	}

	public String getShortName() {
		return "b";
	}
}
