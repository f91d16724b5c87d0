/*
 * Loads comments for TiebaProfileActivity in the background after a fixed pause. On success it
 * attaches a new CommentAdapter over activity.comments; otherwise it shows a failure toast.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

import com.selrelio.adapter.CommentAdapter;

final class UserProfileLoadTask extends AsyncTask<Void, Void, Boolean> {
	final TiebaProfileActivity activity;

	UserProfileLoadTask(TiebaProfileActivity activity) {
		this.activity = activity;
	}

	private Boolean fetchUser() {
		try {
			// Every load waits 2000 ms first. An interrupt cuts the pause short, prints the trace,
			// and loading continues.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return activity.loadComments();
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return fetchUser();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			activity.showToastMessage("数据加载失败...");
		} else {
			activity.commentAdapter = new CommentAdapter(activity, activity.comments);
			activity.listView.setAdapter(activity.commentAdapter);
			activity.commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
