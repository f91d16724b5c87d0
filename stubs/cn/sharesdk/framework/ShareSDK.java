// Stand-in for ShareSDK's ShareSDK: no outside platforms here; every platform it hands out is not valid.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
