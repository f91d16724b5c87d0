/*
 * Wraps the private "info_config" shared preferences. isFirstStart reads the first-start flag and
 * reports true when the flag has never been stored.
 */
package com.selrelio.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
	
	public static String gesturePasswordKey = "is_set_gesture_password";
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private final String registeredKey = "app_registed";
	
	public AppPreferences(Context context) {
		this.preferences = context.getSharedPreferences("info_config", Context.MODE_PRIVATE);
		this.editor = this.preferences.edit();
	}

	/**
	 * Returns a boxed Boolean that is never null, because getBoolean falls back to true.
	 */
	public final Boolean isFirstStart() {
		return Boolean.valueOf(this.preferences.getBoolean("app_first_start", true));
	}	
}
