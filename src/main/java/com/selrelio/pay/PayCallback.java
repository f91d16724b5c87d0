/*
 * Handles the server response to a payment order request for the pay activity. Both callbacks
 * dismiss DialogUtil's dialog first. A failed request, a non-200 status, an empty body or
 * malformed JSON shows a generic failure toast. On result_code 0 or 60009 it stores the order
 * number on the activity and branches on the activity's payType. Balance payment finishes at once,
 * WeChat hands the api_params object to startWxPay, Alipay runs AlipayPayTask with api_params as a
 * string, and UnionPay payment starts through UPPayAssistEx.
 */
package com.selrelio.pay;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.Logger;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCallback extends RequestCallBack<String> {
	final JHDPayActivity payActivity;

	PayCallback(JHDPayActivity activity) {
		payActivity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String response) {
		Logger.i("payment==" + error.getMessage());
		DialogUtil.dismiss();
		JHDToast.showToast(payActivity, R.string.pay_fail, false,
				ToastStatus.ERROR);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> hr) {
		Logger.i("payment==" + hr.result);
		DialogUtil.dismiss();
		// Only hr.statusCode == 200 with a non-empty hr.result is parsed. Anything else gets the generic
		// pay_fail toast.
		if (hr != null && hr.statusCode == 200 && !TextUtils.isEmpty(hr.result)) {
			try {
				JSONObject resultJson = new JSONObject(hr.result);

				// getJSONObject throws JSONException when "result" is missing or is not an object,
				// which ends in the catch's pay_fail toast.
				JSONObject jsonObject = resultJson.getJSONObject("result");
				if (jsonObject != null
						&& ((jsonObject.optInt("result_code") == 0) || (jsonObject
								.optInt("result_code") == 60009))) {
					// Set before the switch, so every branch, including the immediate onPaySuccess
					// for balance payment, can already read the order number.
					payActivity.orderNumber = resultJson
							.optString("order_number");
					switch (payActivity.payType) {
					case 1:// 余额支付
						payActivity.onPaySuccess();
						break;
					case 2: // 微信支付
						payActivity.startWxPay(resultJson
								.optJSONObject("api_params"));
						break;
					case 3: // 支付宝支付
						AsyncTask<Void, Void, String> aliPayAsyncTask = new AlipayPayTask(
								payActivity,
								resultJson.optString("api_params"));
						if (Build.VERSION.SDK_INT >= 11) {
							/**
							 * executeOnExecutor ： 多个任务是并行执行 使用线程池去执行
							 */
							aliPayAsyncTask.executeOnExecutor(
									Executors.newCachedThreadPool(),
									new Void[] {});
						} else {
							aliPayAsyncTask.execute();
						}
						break;
					case 4: // 银联支付
						String mode = "00";
						UPPayAssistEx.startPayByJAR(payActivity,
								PayActivity.class, null, null,
								resultJson.optString("api_params"), mode);
						break;
					// Any other payType value does nothing further, so the user sees no toast once
					// the dialog is gone.
					default:
						break;
					}
				} else if (jsonObject != null
						&& jsonObject.optInt("result_code") == 60008) {
					JHDToast.showToast(payActivity,
							R.string.not_sufficient_funds, false,
							ToastStatus.ERROR);
				} else if (jsonObject != null
						&& jsonObject.optInt("result_code") == 60007) {
					JHDToast.showToast(payActivity,
							jsonObject.optString("desc"), false,
							ToastStatus.ERROR);
				} else {
					JHDToast.showToast(payActivity, R.string.pay_fail, false,
							ToastStatus.ERROR);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				JHDToast.showToast(payActivity, R.string.pay_fail, false,
						ToastStatus.ERROR);
			}
		} else {
			JHDToast.showToast(payActivity, R.string.pay_fail, false,
					ToastStatus.ERROR);
		}
	}
}
