/*
 * Handles the reply after the user sends a message on a received red packet. On success it copies
 * the sent text into the user's own record in RedRecordActivity's records, refreshes the adapter,
 * and then hides the input area and soft keyboard. It relies on RedMessageLoadCallback having
 * filled records; if records is null, only the input area is closed.
 */
package com.selrelio.ui.activitys.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.RedRecord;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class RedMessageUpdateCallback extends RequestCallBack<String> {
    /**
     * The text the user sent, kept so the list can show it without reloading the members.
     */
    private final String message;
    final RedRecordActivity activity;

    RedMessageUpdateCallback(final RedRecordActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onFailure(HttpException error, String result) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        String responseString = response.result;
        Logger.i("red_message==" + responseString);
        // Parsing happens only when response.statusCode is 200 and response.result is non-empty.
        if (response != null && response.statusCode == 200 && !TextUtils.isEmpty(response.result)) {
            try {
                JSONObject objRes = new JSONObject(response.result);
                JSONObject objResult = objRes.getJSONObject("result");
                // Only a result_code of 0 updates the list and closes the input; other codes leave
                // everything as it was.
                if (objResult != null && objResult.optInt("result_code") == 0) {
                    if (this.activity.records != null) {
                        for (RedRecord record : this.activity.records) {
                            // The user's own record is found by comparing userID, as a string,
                            // with each record's receiver id.
                            if (JHDDataManager.getInstance().getUser() != null
                                    && String.valueOf(JHDDataManager.getInstance().getUser().userID)
                                    .equals(record.getRecv_user_id())) {
                                record.setMessage(this.message);
                            }
                        }
                        this.activity.recordAdapter.setRecords(this.activity.records);
                    }
                    this.activity.redLayout.setVisibility(View.GONE);
                    this.activity.messageView.setVisibility(View.GONE);
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
                    this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
