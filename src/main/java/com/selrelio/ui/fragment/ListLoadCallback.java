/*
 * Applies a list-page reply to HelpListFragment. On code 0 with a seq equal to the fragment's
 * latest, onSuccess reads page_info: total_count becomes the fragment's totalCount, and each data
 * entry becomes a Help appended to helps. A refresh clears the list first. The adapter is created
 * on the first non-empty page and notified on later ones. Whatever the outcome, the finally block
 * clears the loading flag so loadList can run again.
 */
package com.selrelio.ui.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Help;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ListLoadCallback extends RequestCallBack<String> {

	final HelpListFragment fragment;

	ListLoadCallback(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoading(long total, long current, boolean forceUi) {

	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		this.fragment.showNetError();
		// Shows the bad-network view only if no rows are held.
		this.fragment.refreshEmptyState();
		this.fragment.loading = false;
		if (this.fragment.listView != null) {
			this.fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		try {
			String dataString = response.result;
			JSONObject object = null;
			JSONArray data = null;
			Result result = new Result();
			int totalCount = 0;
			result.parseJson(new JSONObject(dataString));
			if (result.resultCode == 0) {
				object = new JSONObject(dataString);
				// A reply whose seq differs from the fragment's current one is dropped, leaving
				// helps and page unchanged.
				if (result.seq.equals(this.fragment.seq)) {
					if (this.fragment.helps == null) {
						this.fragment.helps = new ArrayList<Help>();
					}
					JSONObject pageInfo = object.isNull("page_info") ? null : object.getJSONObject("page_info");
					if (pageInfo != null) {
						// A missing total_count counts as 0, which lets loadList keep requesting.
						totalCount = pageInfo.isNull("total_count") ? 0 : pageInfo.getInt("total_count");
						this.fragment.totalCount = totalCount;
						data = pageInfo.getJSONArray("data");
						if (data.length() > 0) {
							// Clearing happens only after new rows arrive, so an empty refresh
							// reply keeps the old rows.
							if (this.fragment.refreshing) {
								this.fragment.helps.clear();
								this.fragment.page = 1;
							}

							for (int loop = 0; loop < data.length(); loop++) {
								JSONObject jobj = data.getJSONObject(loop);
								Help help = new Help();
								help.helpType = this.fragment.helpType;
								help.parseJson(jobj);
								this.fragment.helps.add(help);
							}
							// page advances once per non-empty page. After a refresh it goes from
							// 1 to 2, so the next non-refresh load asks for page 2.
							this.fragment.page++;
							// The adapter is attached to the list lazily, so the list has none
							// until a page with rows arrives.
							if (this.fragment.adapter == null) {
								this.fragment.adapter = new HelpAdapter(fragment);
								this.fragment.listView.setAdapter(this.fragment.adapter);
							} else {
								this.fragment.adapter.notifyDataSetChanged();
							}
							this.fragment.loadingView.hide();
						} else {
							// 没有更多咯
							if (this.fragment.helps == null || this.fragment.helps.size() == 0) {
								// An empty page shows the empty-record message only when nothing
								// is held; otherwise the existing rows stay.
								if (this.fragment.loadingView != null) {
									this.fragment.loadingView.showMessageRes(R.string.empty_record);
								}
							}
						}
					} else {
						this.fragment.loadingView.hide();
					}
				}
			} else {
				// A nonzero result code is handled like a network error.
				this.fragment.showNetError();
				this.fragment.refreshEmptyState();
			}
			if (this.fragment.listView != null) {
				this.fragment.listView.onRefreshComplete();
			}
		} catch (Exception e) {
			// Parse errors, including a missing data array, fall back to the empty-state view.
			e.printStackTrace();
			this.fragment.refreshEmptyState();
			if (this.fragment.listView != null) {
				this.fragment.listView.onRefreshComplete();
			}
		} finally {
			// Clearing loading here covers every path through the try, including exceptions.
			this.fragment.loading = false;
			if (this.fragment.listView != null) {
				this.fragment.listView.onRefreshComplete();
			}
		}
	}
}
