/*
 * Runs the same background payment call as the order flow but reports to the wallet recharge
 * activity. The string returned by doInBackground is parsed into a PayResult in onPostExecute.
 * Status 9000 shows success and calls onPaySuccess, 8000 shows a pending-confirmation toast, and
 * anything else shows a failure toast.
 */
package com.selrelio.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrelio.entity.PayResult;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;

final class WalletAlipayPayTask extends AsyncTask<Void, Void, String> {
	final JHDWalletRechargeActivity walletActivity;

	private final String orderInfo;

	WalletAlipayPayTask(JHDWalletRechargeActivity activity, String orderInfo) {
		walletActivity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	protected String doInBackground(Void... params) {
		com.alipay.sdk.app.f payTask = new com.alipay.sdk.app.f(walletActivity);
		// 加载支付宝支付界面
		String result = payTask.a(orderInfo);

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null or empty result skips every toast and leaves the wallet activity untouched.
		if (!TextUtils.isEmpty(result)) {
			PayResult payResult = new PayResult(result);
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				JHDToast.showToast(walletActivity, R.string.pay_success, false,
						ToastStatus.OK);
				walletActivity.onPaySuccess();
			} else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
				// 支付结果确认中
				JHDToast.showToast(walletActivity,
						R.string.pay_results_confirmation, false,
						ToastStatus.ERROR);
			} else {
				// 支付失败
				JHDToast.showToast(walletActivity, R.string.pay_fail, false,
						ToastStatus.ERROR);
			}
		}
	}
}
