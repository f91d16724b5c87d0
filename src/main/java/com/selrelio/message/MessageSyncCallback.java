package com.selrelio.message;

import android.text.TextUtils;

import com.selrelio.service.net.ImResponse;
import com.selrelio.service.net.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles socket responses that have status 200 and a non-empty body. A non-empty "result" field
 * means the server is confirming ids, which go to ackMessages. Otherwise the body is a message
 * list, processed with the response seq as the acknowledging id. JSON errors are printed and the
 * response is dropped.
 */
public final class MessageSyncCallback extends ResponseHandler {
    public MessageSyncCallback() {
    }

    @Override
    public final void onSuccess(ImResponse response) {
        if (response != null && 200 == response.statusCode && !TextUtils.isEmpty(response.body)) {
            try {
                JSONObject result = new JSONObject(response.body);
                if (!TextUtils.isEmpty(result.optString("result"))) {
                    // userId here is a field inherited from ResponseHandler.
                    MessageManager.getInstance().ackMessages(userId, result);
                } else {
                    MessageManager.getInstance();
                    MessageManager.handleMessageList(result, response.seq);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
