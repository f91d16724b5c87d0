// Stand-in for JPush's JPushInterface: there is no push service here, so its calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** callback: a TagAliasCallback in the SDK; the callers pass null. */
	public static void setAlias(Context context, String alias, Object callback) {
	}

	public static void clearAllNotifications(Context context) {
	}
}
