/*
 * Handles the reply to HelpRecordFragment's record request. It parses the response envelope into
 * Result. When the code is 0 and the seq matches the fragment's latest request, it turns the
 * help_record array into User objects appended to fragment.records, advances page, and creates or
 * notifies the HelpRecordAdapter. Every path clears loading and refreshing and stops the list's
 * refresh indicator, so the fragment can issue its next request.
 */
package com.selrelio.ui.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class HelpRecordCallback extends RequestCallBack<String>{
	
	final HelpRecordFragment fragment;
	HelpRecordCallback(HelpRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLoading(long count, long current, boolean uploadprogress) {
	}

	@Override
	public void onFailure(HttpException requestError, String errorInfo) {
		fragment.showNetError();
		fragment.checkEmpty();
		// Both flags are reset so a later pull or retry is not blocked.
		fragment.loading = false;
		fragment.refreshing = false;
		if (fragment.listView != null) {
			fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			Result resultInfo = new Result();
			resultInfo.parseJson(new JSONObject(response.result));
			if (resultInfo.resultCode == 0) {

				JSONObject jsonObject = new JSONObject(response.result);
				// A reply to an older request is ignored, but the finally block still clears
				// loading.
				if (resultInfo.seq.equals(fragment.seq)) {
					
					if (fragment.records == null) {
						fragment.records = new ArrayList<User>();
					}
					JSONArray recordArray = jsonObject.getJSONArray("help_record");
					if (recordArray.length() > 0) {
						// A page shorter than pageSize is taken as the last one. Example: 12 rows
						// with pageSize 20 clears hasMore, so canLongPress stops further paging.
						if (recordArray.length() < fragment.pageSize) {
							fragment.hasMore = false;
						}
						// The old rows are cleared only once new rows have arrived, so a failed or
						// empty refresh keeps them.
						if (fragment.refreshing) {
							fragment.records.clear();
						}
						for (int i = 0; i < recordArray.length(); i++) {
							JSONObject object = recordArray.getJSONObject(i);
							User record = new User();
							record.parseUser(object);
							// the list holds at most 100 records
							if (fragment.records.size() >= 100) {
								fragment.hasMore = false;
								break;
							}
							fragment.records.add(record);
						}
						// Advances once per non-empty page, including a page cut short by the cap.
						fragment.page++;
						if (fragment.adapter == null) {
							fragment.adapter = new HelpRecordAdapter(fragment ,(byte)0);
							fragment.listView.setAdapter(fragment.adapter);
						}else {
							fragment.adapter.notifyDataSetChanged();
						}
						fragment.loadingView.hide();
					}else{
						fragment.hasMore = false;
						fragment.loadingView.hide();
					}
				}
			} else {
				fragment.showNetError();
				fragment.checkEmpty();
			}

			if (fragment.listView != null) {
				fragment.listView.onRefreshComplete();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			fragment.checkEmpty();
			if (fragment.listView != null) {
				fragment.listView.onRefreshComplete();
			}
		} finally {
			// Runs after success, rejection and parse errors alike, so the loading guard can never
			// stay set after a response.
			fragment.loading = false;
			fragment.refreshing = false;
			if (fragment.listView != null) {
				fragment.listView.onRefreshComplete();
			}
		}
	}
}
