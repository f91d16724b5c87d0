/*
 * Turns the HTTP reply for one feed page into the fragment's state. It first clears the fragment's
 * loading flag. When the result code is 0 and the seq matches, it merges the page's helps into the
 * fragment's list and moves its page counter and total. It then redraws the list and ends the
 * list's refresh animation.
 */
package com.selrelio.ui.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Help;
import com.selrelio.entity.Result;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one page of the help feed: "page_info" with total_count and data. A response to an older
 * request (other seq) is dropped.
 */
final class HelpFeedCallback extends RequestCallBack<String> {

	final HelpFeedFragment fragment;

	HelpFeedCallback(HelpFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoading(long total, long current, boolean forceUi) {
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		// The flag is cleared before the view check, so a later loadList is not blocked even after
		// the view is gone.
		fragment.loading = false;
		if (fragment.listView == null) {
			return;
		}
		fragment.showNetError();
		if (fragment.helps.isEmpty()) {
			fragment.loadingView.showBadNetwork();
		}
		fragment.listView.onRefreshComplete();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		fragment.loading = false;
		if (fragment.listView == null) {
			return;
		}
		try {
			Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			// A nonzero result code shows the error but leaves helps, page and totalCount as they
			// were, so the next load-more still asks for the next page rather than the first.
			if (result.resultCode != 0) {
				fragment.showNetError();
				if (fragment.helps.isEmpty()) {
					fragment.loadingView.showBadNetwork();
				}
			} else if (fragment.seq != null && fragment.seq.equals(result.seq)) {
				JSONObject object = new JSONObject(response.result);
				JSONObject pageInfo = object.isNull("page_info") ? null : object.getJSONObject("page_info");
				// Only a successful refresh empties the list and resets page, so a refused or
				// failed refresh keeps the shown rows.
				if (fragment.refreshing) {
					fragment.helps.clear();
					fragment.page = 1;
				}
				if (pageInfo != null) {
					fragment.totalCount = pageInfo.isNull("total_count") ? 0 : pageInfo.getInt("total_count");
					JSONArray data = pageInfo.isNull("data") ? new JSONArray() : pageInfo.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						Help help = new Help();
						help.helpType = fragment.helpType;
						help.parseJson(data.getJSONObject(i));
						fragment.helps.add(help);
					}
					// With 21 items, the first page of 20 sets page to 2, and the next page of 1
					// sets it to 3; an empty page leaves page unchanged.
					if (data.length() > 0) {
						fragment.page++;
					}
				} else {
					// Without page_info, totalCount equals the rows held, so canLongPress returns
					// false and loadList(false) stops asking.
					fragment.totalCount = fragment.helps.size();
				}
				fragment.adapter.notifyDataSetChanged();
				if (fragment.helps.isEmpty()) {
					fragment.showEmptyState();
				} else {
					fragment.loadingView.hide();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.showNetError();
		}
		// This runs whenever the view exists, also for a dropped reply with another seq, so the
		// refresh header always ends.
		fragment.listView.onRefreshComplete();
	}
}
