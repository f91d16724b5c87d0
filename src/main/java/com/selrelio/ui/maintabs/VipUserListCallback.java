/*
 * Handles one page of the VIP user list request, after onStart has shown the loading view. A reply
 * counts only when result_code is 0 and its seq matches activity.sequence. It then appends the
 * page's users to activity.users, advances page and binds a new UserAdapter. A transport failure
 * or non-zero code calls onLoadFailed and shows bad-network; a parse error only shows bad-network.
 */
package com.selrelio.ui.maintabs;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.adapter.UserAdapter;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class VipUserListCallback extends RequestCallBack<String> {
	final VipUserListActivity activity;

	VipUserListCallback(VipUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoading(long current, long total, boolean showProgressFlag) {
	}

	@Override
	public final void onFailure(HttpException error, String message) {
		activity.onLoadFailed();
		activity.loadingView.showBadNetwork();
		// The null check means a failure arriving before listView exists does not throw.
		if (activity.listView != null) {
			activity.listView.onRefreshComplete();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.loadingView.showLoading();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		try {
			final Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0) {
				JSONObject jsonObject = new JSONObject(response.result);
				// A reply whose seq differs is dropped, leaving the loading view as it was.
				if (result.seq.equals(activity.sequence)) {
					if (activity.users == null) {
						activity.users = new ArrayList<User>();
					}
					// A missing or null page_info only hides the loading view, leaving users and
					// page unchanged.
					if (jsonObject.isNull("page_info")) {
						jsonObject = null;
					} else {
						jsonObject = jsonObject.getJSONObject("page_info");
					}
					if (jsonObject != null) {
						// total_count falls back to 0 when null. A missing data array makes
						// getJSONArray throw and ends in the catch.
						activity.totalCount = jsonObject.isNull("total_count") ? 0 : jsonObject.getInt("total_count");
						final JSONArray jsonArray = jsonObject.getJSONArray("data");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonObject = jsonArray.getJSONObject(i);
								final User user = new User();
								user.parseUser(jsonObject);
								// Users are appended, not replaced. For example, two pages of 20
								// give 40 entries, and page is advanced twice.
								activity.users.add(user);
							}
							activity.page++;
							// Each page builds a new adapter over the whole list rather than
							// notifying the old one.
							activity.adapter = new UserAdapter(activity.context, activity.users);
							activity.listView.setAdapter(activity.adapter);
							activity.loadingView.hide();
						} else {
							// An empty data array leaves page unchanged and shows a fixed message
							// in the loading view instead of the list.
							activity.loadingView.showMessageText("暂无任何高级用户！");
						}
					} else {
						activity.loadingView.hide();
					}
				}
			} else {
				activity.onLoadFailed();
				activity.loadingView.showBadNetwork();
			}
		} catch (Exception e) {
			// Parse errors only print and show bad-network; onLoadFailed is not called on this
			// path.
			e.printStackTrace();
			activity.loadingView.showBadNetwork();
		}
	}
}
