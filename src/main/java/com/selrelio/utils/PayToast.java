package com.selrelio.utils;

import android.content.Context;

/**
 * The pay and red-packet screens' name for {@link JHDToast}: the same toast with an OK or ERROR
 * status.
 */
public final class PayToast {

	public enum ToastStatus {
		OK, ERROR
	}

	private PayToast() {
	}

	public static void showToast(Context context, int resId, boolean long_d, ToastStatus status) {
		JHDToast.showToast(context, resId, long_d, JHDToast.ToastStatus.valueOf(status.name()));
	}

	public static void showToast(Context context, String message, boolean long_d, ToastStatus status) {
		JHDToast.showToast(context, message, long_d, JHDToast.ToastStatus.valueOf(status.name()));
	}
}
