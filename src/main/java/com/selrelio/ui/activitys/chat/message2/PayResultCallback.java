/*
 * Handles the reply to a payment request sent by sendWithRetry: a successful result sets state 2,
 * anything else state 4, and the message is either saved through saveMessageAsync or handed back
 * to sendWithRetry. retryCount is already the count for the next attempt; once it exceeds 4 the
 * message is saved with state 4 instead of retried.
 */
package com.selrelio.ui.activitys.chat.message2;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.MessageInfo;
import com.selrelio.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultCallback extends RequestCallBack<String> {
	final MessageSender sender;
	private final MessageInfo message;
	private final int retryCount;

	PayResultCallback(MessageSender sender, MessageInfo message, int retryCount) {
		this.sender = sender;
		this.message = message;
		this.retryCount = retryCount;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Logger.i("payRed==" + error.getMessage());
		if (this.retryCount > 4) {
			message.setState(4);
			sender.saveMessageAsync(message);
		} else {
			sender.sendWithRetry(message, this.retryCount);
		}

	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		Logger.i("payRed==" + response.result);
		if ((response != null)
				&& (response.statusCode == 200)
				&& (!TextUtils.isEmpty(response.result))) {
			try {
				JSONObject retJo = new JSONObject(response.result)
						.getJSONObject("result");
				// optInt gives 0 when result_code is missing, so a result object without that
				// field counts as success; a missing result object throws and gives state 4.
				if ((retJo != null) && (retJo.optInt("result_code") == 0)) {
					message.setState(2);
				} else {
					message.setState(4);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message.setState(4);
			}
		} else {
			message.setState(4);
		}

		if (2 == message.getState()) {
			sender.saveMessageAsync(this.message);
		} else if (retryCount > 4) {
			message.setState(4);
			sender.saveMessageAsync(message);
		} else {
			sender.sendWithRetry(message, retryCount);
		}
	}
}
