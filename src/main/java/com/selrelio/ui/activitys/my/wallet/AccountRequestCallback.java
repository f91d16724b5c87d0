/*
 * Handles the response of an account request for MyWalletActivity. On success with result code 0
 * it builds a fresh Account from the JSON "account" object, stores it on the activity, then posts
 * 1012 and 1212 to the activity's walletHandler so BalanceHandler shows the balance and clears the
 * loading view. Result codes 60001 and 60012 start other screens for a result. Other codes, HTTP
 * failures and JSON errors end in a toast.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Account;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.ui.activitys.my.set.SetAMPhoneChangeActivity;
import com.selrelio.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountRequestCallback implements RequestCallback {
	final MyWalletActivity activity;

	AccountRequestCallback(MyWalletActivity walletActivity) {
		activity = walletActivity;
	}

	@Override
	public final void requestLoading(long count, long current, boolean update) {
		Logger.i("mGetAccountRequest======requestLoading");
	}

	@Override
	public final void requestResultFailure(HttpException error, String msg) {
		// The failure path posts only 1212, so the loading view is cleared but the balance texts
		// keep what they showed before.
		activity.walletHandler.sendEmptyMessage(1212);
		Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void requestResultSuccess(ResponseInfo<String> response) {
		Logger.i(
				"requestResultSuccess====== " + response.result);
		Result result = new Result();
		try {
			JSONObject root = new JSONObject(response.result);
			result.parseJson(root);
			// Result.parseJson reads the status from the whole root object; the account fields are
			// read only when the code is 0.
			if (result.resultCode == 0) {
				activity.account = new Account();
				JSONObject accountJson = root.getJSONObject("account");
				activity.account.parseJson(accountJson);
				activity.walletHandler.sendEmptyMessage(1012);
				// 1012 is posted before 1212, so the handler fills in the texts before it removes
				// the loading views.
				activity.walletHandler.sendEmptyMessage(1212);
			} else if (result.resultCode == 60001) {
				Intent intent = new Intent();
				intent.setClass(activity, PasswordInputPageActivity.class);
				intent.putExtra("type", 113);
				// The request code equals the "type" extra (113 here, 909 below), so the
				// activity's result handling can tell the two screens apart.
				activity.startActivityForResult(intent, 113);
			} else if (result.resultCode == 60012) {
				Intent intent = new Intent();
				intent.setClass(activity, SetAMPhoneChangeActivity.class);
				intent.putExtra("type", 909);
				activity.startActivityForResult(intent, 909);
			} else {
				// Any other result code shows the raw response body, not a parsed message.
				Toast.makeText(activity.context, response.result, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// A malformed body lands here, and so does a code-0 body without an "account" object;
			// in that case activity.account has already been replaced by an empty Account and no
			// handler message is sent.
			e.printStackTrace();
			Toast.makeText(
					activity.context,
					String.valueOf(activity.getString(R.string.server_failure_text)),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void requestStart() {
	}
}
