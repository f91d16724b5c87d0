// Stand-in for the UnionPay SDK's UPPayAssistEx: opens the stand-in pay screen, which answers unpaid ("cancel"); only a test's setPaidForTest(true) gives "success".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** The request code UnionPay answers on. */
	private static final int REQUEST_CODE = 10;
	private static volatile boolean paidForTest;

	/** For tests only: makes later payments answer "success". */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Read by the stand-in pay screen. */
	public static boolean isPaidForTest() {
		return paidForTest;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
