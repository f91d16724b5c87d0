/*
 * Callback for the account get_info request made by JHDPayActivity. A successful reply writes the
 * balance, its formatted label and the password status straight into that activity's
 * package-visible fields.
 */
package com.selrelio.pay;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class GetInfoCallback extends RequestCallBack<String> {
    final JHDPayActivity activity;

    GetInfoCallback(JHDPayActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onFailure(HttpException error, String msg) {
		// A failed request is only logged, so balance stays 0 and passwordSetStatus stays unset.
		Logger.i("get_info==" + error.getMessage());
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		Logger.i("get_info==" + response.result);
		if (response != null && response.statusCode == 200
				&& !TextUtils.isEmpty(response.result)) {
			try {
				JSONObject json = new JSONObject(response.result);
				JSONObject json2 = json.getJSONObject("result");
				// getJSONObject throws rather than returning null, and optInt yields 0 for a
				// missing result_code, so a reply without that key is read as success.
				if (json2 != null && json2.optInt("result_code") == 0) {
					JSONObject conjson = json.getJSONObject("account");
					activity.balance = conjson.optDouble("balance");
					activity.balanceText.setText(String.format(activity.getResources().getString(R.string.balance_pay),
							activity.balance));
					activity.passwordSetStatus = conjson.optString("password_set_status");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
