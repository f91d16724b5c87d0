// Stand-in for the analytics SDK's page tracker (obfuscated name com.d.a.b_2): no analytics here, so it records nothing.
package com.d.a;

import android.content.Context;

public class b_2 {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
