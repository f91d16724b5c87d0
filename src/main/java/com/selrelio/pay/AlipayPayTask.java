/*
 * Runs a payment call off the UI thread with the order string supplied by the server, then turns
 * the returned status into a toast. The string returned by doInBackground reaches onPostExecute on
 * the UI thread and is parsed into a PayResult. Status 9000 shows success and calls onPaySuccess
 * on the owning pay activity, 8000 shows a pending-confirmation toast, and any other status shows
 * a failure toast.
 */
package com.selrelio.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrelio.entity.PayResult;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;

final class AlipayPayTask extends AsyncTask<Void, Void, String> {
	final JHDPayActivity payActivity;

	private final String orderInfo;

	AlipayPayTask(JHDPayActivity activity, String orderInfo) {
		payActivity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	protected String doInBackground(Void... params) {
		com.alipay.sdk.app.f payTask = new com.alipay.sdk.app.f(payActivity);
		// 加载支付宝支付界面
		String result = payTask.a(orderInfo);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null or empty result gives no toast and no callback, so the activity hears nothing.
		if (!TextUtils.isEmpty(result)) {
			PayResult payResult = new PayResult(result);
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				JHDToast.showToast(payActivity, R.string.pay_success, false,
						ToastStatus.OK);
				payActivity.onPaySuccess();
			} else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
				// 支付结果确认中
				JHDToast.showToast(payActivity,
						R.string.pay_results_confirmation, false,
						ToastStatus.ERROR);
			} else {
				// 支付失败
				JHDToast.showToast(payActivity, R.string.pay_fail, false,
						ToastStatus.ERROR);
			}
		}
	}
}
