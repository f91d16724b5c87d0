/*
 * Handles the server response to a wallet recharge order, mirroring the order payment callback but
 * with no balance branch and no order-number storage. Both callbacks dismiss DialogUtil's dialog
 * first. A failed request, a non-200 status, an empty body or malformed JSON shows a generic
 * failure toast. On result_code 0 or 60009 it dispatches on the activity's payType: 2 passes
 * api_params as a JSON object to startWxPay, 3 runs WalletAlipayPayTask with it as a string, and 4
 * starts UnionPay payment through UPPayAssistEx.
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

final class WalletRechargeCallback extends RequestCallBack<String> {
	final JHDWalletRechargeActivity walletActivity;

	WalletRechargeCallback(JHDWalletRechargeActivity activity) {
		walletActivity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String response) {
		Logger.i("payment==" + error.getMessage());
		DialogUtil.dismiss();
		JHDToast.showToast(walletActivity, R.string.pay_fail, false,
				ToastStatus.ERROR);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> hr) {
		Logger.i("payment==" + hr.result);
		DialogUtil.dismiss();
		// Only hr.statusCode == 200 with a non-empty hr.result is parsed. Anything else shows pay_fail.
		if (hr != null && hr.statusCode == 200 && !TextUtils.isEmpty(hr.result)) {
			try {
				JSONObject resultJson = new JSONObject(hr.result);

				// A missing or non-object "result" throws here and is handled by the catch below
				// with pay_fail.
				JSONObject jsonObject = resultJson.getJSONObject("result");
				if (jsonObject != null
						&& ((jsonObject.optInt("result_code") == 0) || (jsonObject
								.optInt("result_code") == 60009))) {
					// A payType of 1 falls to default here, so a balance value produces no action
					// and no toast.
					switch (walletActivity.payType) {
					case 2: // 微信支付
						walletActivity.startWxPay(resultJson
								.optJSONObject("api_params"));
						break;
					case 3: // 支付宝支付
						AsyncTask<Void, Void, String> aliPayAsyncTask = new WalletAlipayPayTask(
								walletActivity,
								resultJson.optString("api_params"));
						// executeOnExecutor exists only from API 11, so older platforms fall back
						// to plain execute. A new cached pool is created for each payment.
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
						UPPayAssistEx.startPayByJAR(walletActivity,
								PayActivity.class, null, null,
								resultJson.optString("api_params"), mode);
						break;
					default:
						break;
					}
				} else if (jsonObject != null
						&& jsonObject.optInt("result_code") == 60008) {
					JHDToast.showToast(walletActivity,
							R.string.not_sufficient_funds, false,
							ToastStatus.ERROR);
				} else if (jsonObject != null
						&& jsonObject.optInt("result_code") == 60007) {
					JHDToast.showToast(walletActivity,
							jsonObject.optString("desc"), false,
							ToastStatus.ERROR);
				} else {
					JHDToast.showToast(walletActivity, R.string.pay_fail, false,
							ToastStatus.ERROR);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				JHDToast.showToast(walletActivity, R.string.pay_fail, false,
						ToastStatus.ERROR);
			}
		} else {
			JHDToast.showToast(walletActivity, R.string.pay_fail, false,
					ToastStatus.ERROR);
		}
	}
}
