/*
 * Handles the response to one page request for AssistPeopleListActivity and writes the results
 * straight into that activity's fields: peopleList, totalCount, page and adapter. It also drives
 * the activity's loading view and pull-to-refresh list. A successful reply is used only when its
 * seq equals activity.seq, so a reply to a superseded request leaves the list untouched. A
 * non-empty page is appended after the list is cleared if activity.isRefreshing is set, and then
 * page is incremented. Every outcome ends with postHandle and onRefreshComplete.
 */
package com.selrelio.ui.maintabs.help;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance is built per request and keeps a reference to the activity whose state it updates.
 */
final class AssistPeopleLoadCallback extends RequestCallBack<String> {
    final AssistPeopleListActivity activity;

    AssistPeopleLoadCallback(final AssistPeopleListActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onLoading(final long current, final long total, final boolean forUpload) {
    }

    @Override
    public final void onFailure(final HttpException error, final String msg) {
	AssistPeopleListActivity.hideLoadingViewError(activity);
	// The bad-network view appears only when nothing is listed yet, so rows from earlier pages
	// stay visible after a later page fails.
	if ((activity.peopleList == null || activity.peopleList.size() == 0) && activity.loadingView != null) {
	    activity.loadingView.showBadNetwork();
	}
	AssistPeopleListActivity.postHandle(activity);
	if (activity.listView != null) {
	    activity.listView.onRefreshComplete();
	}
    }

    @Override
    public final void onStart() {
	super.onStart();
    }

    @Override
    public final void onSuccess(final ResponseInfo<String> response) {
	try {
	    final Result ret = new Result();
	    ret.parseJson(new JSONObject(response.result));
	    // A resultCode other than zero skips parsing entirely, hides the loading view as an error
	    // and shows the empty hint.
	    if (ret.resultCode == 0) {
		final JSONObject jsonObj = new JSONObject(response.result);
		// A reply carrying another seq changes nothing, not even the loading view.
		if (ret.seq.equals(activity.seq)) {
		    if (activity.peopleList == null) {
			activity.peopleList = new ArrayList<AssistPeople>();
		    }
		    JSONObject pageInfoObj = null;
		    if (!jsonObj.isNull("page_info")) {
			pageInfoObj = jsonObj.getJSONObject("page_info");
		    }

		    if (pageInfoObj != null) {
			if (!pageInfoObj.isNull("total_count")) {
			    activity.totalCount = pageInfoObj.getInt("total_count");
			} else {
			    // A missing total_count resets totalCount to 0 rather than keeping the previous
			    // value.
			    activity.totalCount = 0;
			}
			final JSONArray infoArray = pageInfoObj.getJSONArray("data");
			if (infoArray.length() > 0) {
			    // The list is cleared only once new rows have arrived, so an empty refresh keeps
			    // the old rows on screen.
			    if (activity.isRefreshing) {
				activity.peopleList.clear();
			    }

			    for (int i = 0; i < infoArray.length(); i++) {
				final JSONObject infoObj = infoArray.getJSONObject(i);
				final AssistPeople people = new AssistPeople();
				people.helpType = activity.helpType;
				people.parseJson(infoObj);
				// Entries with supportState 3 are dropped but still count toward the page. For
				// example, 10 entries with 2 in that state add 8 rows, and page still rises by
				// one.
				if (people.supportState != 3) {
				    activity.peopleList.add(people);
				}
			    }
			    activity.page++;

			    // The adapter is created lazily on the first non-empty page and only notified
			    // after that.
			    if (activity.adapter == null) {
				activity.adapter = new AssistPeopleAdapter(activity, (byte) 0);
				activity.listView.setAdapter(activity.adapter);
			    } else {
				activity.adapter.notifyDataSetChanged();
			    }
			    if (activity.peopleList != null && activity.peopleList.size() > 0) {
				activity.loadingView.hide();
			    } else {
				// This is reached when every entry on the page was filtered out and the list was
				// empty before.
				activity.loadingView.showMessageRes(R.string.info_empty);
			    }
			} else {
			    activity.showEmptyHint();
			}
		    } else {
			activity.loadingView.hide();
		    }
		}
	    } else {
		AssistPeopleListActivity.hideLoadingViewError(activity);
		activity.showEmptyHint();
	    }
	    if (activity.listView != null) {
		activity.listView.onRefreshComplete();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    activity.showEmptyHint();
	    if (activity.listView != null) {
		activity.listView.onRefreshComplete();
	    }
	} finally {
	    // This finally block runs on success, on a non-zero result and after the catch, so
	    // onRefreshComplete can be called more than once.
	    AssistPeopleListActivity.postHandle(activity);
	    if (activity.listView != null) {
		activity.listView.onRefreshComplete();
	    }
	}
    }

}
