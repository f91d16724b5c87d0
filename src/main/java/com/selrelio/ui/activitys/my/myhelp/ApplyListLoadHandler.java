/*
 * Handles the reply to ApplyListActivity's applicant-list request. It parses each page into the
 * activity's applicants list, then updates the activity's adapter, list view and loading view
 * through their package-level fields. Whatever the outcome, the finally block clears the loading
 * and refreshing state and completes the pull-to-refresh gesture.
 */
package com.selrelio.ui.activitys.my.myhelp;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApplyListLoadHandler extends RequestCallBack<String> {

	final ApplyListActivity activity;

	ApplyListLoadHandler(ApplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoading(long total, long current, boolean progress) {
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		// A failure shows the bad-network view only when nothing has been loaded yet, so a list
		// that already has rows stays visible.
		ApplyListActivity.stopLoading(activity);
		if ((activity.applicants == null || activity.applicants.size() == 0)
				&& activity.loadingView != null) {
			activity.loadingView.showBadNetwork();
		}
		ApplyListActivity.stopRefreshing(activity);
		if (activity.listView != null) {
			activity.listView.onRefreshComplete();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Result result = new Result();
			result.parseJson(new JSONObject(responseInfo.result));
			// Result reads the reply envelope, and code 0 means success. The body is then parsed a
			// second time to reach page_info.
			if (0 == result.resultCode) {
				JSONObject root = new JSONObject(responseInfo.result);
				// A reply whose seq differs from the activity's latest request is dropped, so an
				// older reply arriving late never changes the list.
				if (result.seq.equals(activity.seq)) {
					JSONArray jsonArray;
					if (activity.applicants == null) {
						activity.applicants = new ArrayList<AssistPeople>();
					}
					JSONObject pageInfo = root.isNull("page_info") ? null : root
							.getJSONObject("page_info");
					if (pageInfo != null) {
						// A missing total_count is stored as 0.
						activity.totalCount = pageInfo
								.isNull("total_count") ? 0 : pageInfo
								.getInt("total_count");
						jsonArray = pageInfo.getJSONArray("data");
						if (jsonArray.length() > 0) {
							// On a pull-to-refresh the old rows are cleared only after a non-empty
							// page arrives, so an empty reply keeps the previous list.
							if (activity.refreshing) {
								activity.applicants.clear();
							}

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								AssistPeople info = new AssistPeople();
								info.helpType = activity.helpType;
								info.parseJson(jsonObject);
								// Entries whose supportState is 3 are skipped. A page made up only
								// of such entries still advances the page counter.
								if (info.supportState != 3) {
									activity.applicants.add(info);
								}
							}
							activity.page++;
							// The adapter is created on the first non-empty page; after that it is
							// only notified of changes.
							if (activity.adapter == null) {
								activity.adapter = new ApplyListAdapter(
										activity, (byte) 0);
								activity.listView.setAdapter(activity.adapter);
							} else {
								activity.adapter.notifyDataSetChanged();
							}
						}
					}
					if (activity.applicants == null
							|| activity.applicants.size() <= 0) {
						activity.loadingView.showMessageRes(R.string.empty_record);
					} else {
						activity.loadingView.hide();
					}
				}
			} else {
				ApplyListActivity.stopLoading(activity);
				activity.showEmptyIfNeeded();
			}
			if (activity.listView != null) {
				activity.listView.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showEmptyIfNeeded();
			if (activity.listView != null) {
				activity.listView.onRefreshComplete();
			}
		} finally {
			ApplyListActivity.stopLoading(activity);
			ApplyListActivity.stopRefreshing(activity);
			if (activity.listView != null) {
				activity.listView.onRefreshComplete();
			}
		}
	}
}
