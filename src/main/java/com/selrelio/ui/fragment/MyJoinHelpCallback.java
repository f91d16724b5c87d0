/*
 * Handles the reply to ApplyListFragment's request. It parses the response envelope into Result.
 * When the code is 0 and the seq matches the fragment's latest request, it reads page_info for
 * total_count and the data array, then appends ApplyPeople records to fragment.applyPeoples. It
 * advances page and creates or notifies the MyJoinAdapter. Every outcome clears the fragment's
 * loading flag and stops the refresh indicator.
 */
package com.selrelio.ui.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.ApplyPeople;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class MyJoinHelpCallback extends  RequestCallBack<String>{
	
	final ApplyListFragment fragment;
	MyJoinHelpCallback(ApplyListFragment fragment) {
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
		// Only loading is reset here; refreshing keeps its value until the next loadData sets it.
		fragment.loading = false;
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
				// A reply to an older request is dropped, and the finally block still clears
				// loading.
				if (resultInfo.seq.equals(fragment.seq)) {
					
					if (fragment.applyPeoples == null) {
						fragment.applyPeoples = new ArrayList<ApplyPeople>();
					}
					JSONObject page_info_Object = null;
					// Without page_info, nothing is parsed and the loading view is hidden, leaving
					// the list as it was.
					if (jsonObject.isNull("page_info")) {
						
					}else {
						page_info_Object = jsonObject.getJSONObject("page_info");
					}
					if (page_info_Object != null) {
						// A null total_count becomes 0, and loadData treats 0 as "keep fetching".
						// Example: with total_count null and 20 rows loaded, the next onLongPress
						// still sends a request.
						fragment.totalCount = page_info_Object.isNull("total_count") ? 0: page_info_Object.getInt("total_count");
						JSONArray recordArray = page_info_Object.getJSONArray("data");
						
						if (recordArray.length() > 0) {
							// The old rows are cleared only when the refresh returned rows, so an
							// empty refresh keeps them.
							if (fragment.refreshing) {
								fragment.applyPeoples.clear();
							}
							for (int i = 0; i < recordArray.length(); i++) {
								JSONObject object = recordArray.getJSONObject(i);
								ApplyPeople record = new ApplyPeople();
								// The fragment's helpType is copied onto each record before it is
								// parsed.
								record.helpType = fragment.helpType;
								record.parseJson(object);
								fragment.applyPeoples.add(record);
							}
							fragment.page++;
							if (fragment.adapter == null) {
								fragment.adapter = new MyJoinAdapter(fragment);
								fragment.listView.setAdapter(fragment.adapter);
							}else {
								fragment.adapter.notifyDataSetChanged();
							}
							fragment.loadingView.hide();
						}else{

							// An empty page shows the empty-record message only when no rows are
							// loaded; otherwise the list stays as it is.
							if ((fragment.applyPeoples == null|| fragment.applyPeoples.size() == 0) ) {
								if (fragment.loadingView != null) {
									fragment.loadingView.showMessageRes(R.string.empty_record);
								}
							}
						}
					}else {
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
			// Clears the guard on every path, including a seq mismatch or a parse error.
			fragment.loading = false;
			if (fragment.listView != null) {
				fragment.listView.onRefreshComplete();
			}
		}
	}
}
