/*
 * Handles the server's reply to a paged request for red packets the user has received, and fills
 * ReceiveRedPacketsActivity's totals, list and header. It reads and writes the activity's fields
 * directly (count, page, redList, adapter, listView, headerView), so the activity must set these
 * up before it sends the request. Each page's records are added to redList. Load-more stays on
 * only while fewer records are held than total_count. The load-more indicator is stopped on both
 * failure and success.
 */
package com.selrelio.ui.activitys.chat;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.RedRecord;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ReceiveRedPacketsCallback extends RequestCallBack<String> {
    final ReceiveRedPacketsActivity activity;

    ReceiveRedPacketsCallback(final ReceiveRedPacketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(HttpException error, String result) {
        // Ending the indicator on failure lets the list accept another load-more attempt.
        this.activity.listView.stopLoadMore();
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        this.activity.listView.stopLoadMore();
        Logger.i("receiveRedPackets==" + response.result);
        // Parsing happens only when response.statusCode is 200 and response.result is non-empty. Otherwise the
        // list is left unchanged.
        if (response != null && response.statusCode == 200 && !TextUtils.isEmpty(response.result)) {
            try {
                JSONObject objRes = new JSONObject(response.result);
                // getJSONObject throws JSONException when "result" is missing; the catch below
                // swallows it and the list stays unchanged.
                JSONObject objResult = objRes.getJSONObject("result");
                if (objResult != null && objResult.optInt("result_code") == 0) {
                    JSONObject pageInfo = new JSONObject(objRes.optString("page_info"));
                    this.activity.totalMoneyView.setText(String.format(this.activity.getResources().getString(R.string.red_money),
                            pageInfo.optDouble("total_money")));
                    // Stored on the activity so the size check further down can tell whether more
                    // pages remain.
                    this.activity.count = pageInfo.optInt("total_count");
                    this.activity.totalCountView.setText(String.format(this.activity.getResources().getString(R.string.received_a_red_envelope),
                            this.activity.count));
                    // The token supplies List<RedRecord>, so Gson returns typed records from the
                    // data array string.
                    List<RedRecord> list = new Gson().fromJson(pageInfo.optString("data"), new ReceiveRedRecordListToken(this).getType());
                    if (list != null && list.size() > 0) {
                        this.activity.redList.addAll(list);
                        // The adapter always gets the full built-up list, not only this page.
                        this.activity.adapter.setItems(this.activity.redList);
                        // Adding the header only on page 1 keeps later pages from inserting it
                        // again.
                        if (this.activity.page == 1) {
                            this.activity.listView.addHeaderView(this.activity.headerView);
                        }

                        // Example: with total_count 12 and 10 records held, load-more stays on;
                        // once 12 are held, it is switched off.
                        if (this.activity.redList.size() < this.activity.count) {
                            this.activity.listView.setLoadMoreEnabled(true);
                        } else {
                            this.activity.listView.setLoadMoreEnabled(false);
                        }
                    } else {
                        // An empty or missing data array ends paging and hides the header.
                        this.activity.listView.setLoadMoreEnabled(false);
                        this.activity.headerView.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
