// Stand-in for the Alipay SDK's PayTask (obfuscated name com.alipay.sdk.app.f): answers unpaid (cancel status 6001); only a test's setPaidForTest(true) gives 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class f {
	private static volatile boolean paidForTest;

	public f(Activity activity) {
	}

	/** For tests only: makes later payments answer paid (9000). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** pay: the result in Alipay's form resultStatus={..};memo={..};result={..}. */
	public String a(String orderInfo) {
		// This returns at once; Alipay's pay blocks until the user leaves the payment screen.
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
