/*
 * Carries client settings read at startup and maps them to and from JSON under one-letter keys.
 * buildJson writes only "a" and "b", while parseJson reads "a" through "d", so the last two
 * settings are never written back out.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 客户端配置信息，这部分信息在客户端启动时获取
 * 
 */
public class LaunchConfig implements Serializable {
	/**
	 * A fixed version id lets serialized instances stay readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * the default tab need to launch first time start
	 */
	public int defaultTab = 1;

	public boolean firstTabStart;
	
	/**
	 * apkSizeForWarning and IsNeedShowQuitDlg stay -1 until parseJson reads keys "c" and "d".
	 */
	public int apkSizeForWarning = -1;
	
	public int IsNeedShowQuitDlg = -1;

	/**
	 * Returns the same string as getShortName. Keep the two equal if either one changes.
	 */
	public static String getSimpleName() {
		return "q";
	}

	public JSONObject buildJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("a", defaultTab);
			json.put("b", firstTabStart);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getShortName() {
		return "q";
	}

	public Object parseJson(JSONObject json) {
		try {
			// The defaults used for missing keys (1, false, -1, -1) match the field initializers,
			// so parsing an empty object resets the instance to its starting state.
			this.defaultTab = json.isNull("a") ? 1 : json.getInt("a");
			this.firstTabStart = json.isNull("b") ? false : json
					.getBoolean("b");
			this.apkSizeForWarning = json.isNull("c") ? -1 : json
					.getInt("c");
			this.IsNeedShowQuitDlg = json.isNull("d") ? -1 : json
					.getInt("d");

			return this;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null only when a present value cannot be read as the expected type. Fields
		// assigned before that point stay changed.
		return null;
	}
	@Override
	public String toString() {
		// Only defaultTab and firstTabStart are printed.
		return "LaunchConfig [defaultTab=" + defaultTab + ", firstTabStart="
				+ firstTabStart + "]";
	}
}
