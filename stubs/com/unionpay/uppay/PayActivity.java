// Stand-in for the UnionPay pay screen: takes no payment and returns at once with pay_result "cancel" ("success" only after a test's setPaidForTest(true)).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", UPPayAssistEx.isPaidForTest() ? "success" : "cancel");
		setResult(RESULT_OK, result);
		finish();
	}
}
