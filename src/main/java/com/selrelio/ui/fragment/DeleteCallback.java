package com.selrelio.ui.fragment;

import com.selrelio.entity.Result;
import com.selrelio.ui.maintabs.FirstActivity;

import org.json.JSONObject;

final class DeleteCallback extends com.a.a.c.a.d<String> {

	final HelpListFragment fragment;

	DeleteCallback(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(long total, long current, boolean forceUi) {

	}

	@Override
	public final void a(com.a.a.b.b_2 error, String msg) {
		this.fragment.showNetError();
		this.fragment.loadingView.hide();
		if (this.fragment.listView != null) {
			this.fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public final void b() {
		super.b();
		this.fragment.loadingView.showLoading();
	}

	@Override
	public final void onSuccess(com.a.a.c.h<String> response) {
		try {
			String dataString = response.a;
			Result result = new Result();
			result.parseJson(new JSONObject(dataString));
			if (result.resultCode == 0) {
				if (this.fragment.helps != null && this.fragment.helps.size() > this.fragment.selectedIndex) {
					this.fragment.helps.remove(this.fragment.selectedIndex);
					this.fragment.adapter.notifyDataSetChanged();
					FirstActivity.refresh();
				}
			} else {
				this.fragment.showToast(result.desc + "");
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
