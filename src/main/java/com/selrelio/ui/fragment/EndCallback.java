/*
 * Handles the server reply to an end request made by endHelp after the user confirms. onStart
 * shows the loading view. onSuccess parses the body into a Result and, on code 0, changes the
 * selected item in place instead of removing it. Every path, failure included, hides the loading
 * view and ends the list's refresh state.
 */
package com.selrelio.ui.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Help;
import com.selrelio.entity.Result;
import com.selrelio.ui.maintabs.FirstActivity;

import org.json.JSONObject;

final class EndCallback extends RequestCallBack<String> {

	final HelpListFragment fragment;

	EndCallback(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoading(long total, long current, boolean forceUi) {
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		this.fragment.showNetError();
		this.fragment.loadingView.hide();
		if (this.fragment.listView != null) {
			this.fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		this.fragment.loadingView.showLoading();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		try {
			String dataString = response.result;
			Result result = new Result();
			result.parseJson(new JSONObject(dataString));
			if (result.resultCode == 0) {
				// Guards against the list having shrunk below selectedIndex since the end button
				// was pressed.
				if (this.fragment.helps != null && this.fragment.helps.size() > this.fragment.selectedIndex) {
					Help help = this.fragment.helps.get(this.fragment.selectedIndex);
					// State 2 makes HelpAdapter take its non-1 branch, so the row shows the helped
					// icon and hides the end button and the time.
					help.state = 2;
					this.fragment.adapter.notifyDataSetChanged();
					FirstActivity.refresh();
				}
			} else {
				this.fragment.showToast("");
			}
			this.fragment.loadingView.hide();
			if (this.fragment.listView != null) {
				this.fragment.listView.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.fragment.loadingView.hide();
			if (this.fragment.listView != null) {
				this.fragment.listView.onRefreshComplete();
			}
		} finally {
			this.fragment.loadingView.hide();
			if (this.fragment.listView != null) {
				this.fragment.listView.onRefreshComplete();
			}
		}
	}
}
