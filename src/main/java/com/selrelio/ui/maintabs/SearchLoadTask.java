/*
 * Filters users for SearchActivity off the UI thread. It shows the loading view first, then calls
 * filterUsers in the background. On failure it shows a not-found toast and the bad-network state;
 * on success it hides the loading view and lists activity.results.
 */
package com.selrelio.ui.maintabs;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.selrelio.adapter.UserAdapter;

final class SearchLoadTask extends AsyncTask<Void, Void, Boolean> {
    final SearchActivity activity;

    SearchLoadTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return activity.filterUsers();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (!result) {
            activity.showToast("没有找到你要的内容");
            activity.loadingView.showBadNetwork();
            return;
        }
        activity.loadingView.hide();
        // Every successful search builds a new UserAdapter over results. It then turns the
        // background white and makes the list visible.
        activity.searchAdapter = new UserAdapter(activity.context, activity.results);
        activity.listView.setAdapter(activity.searchAdapter);
        activity.bgLayout.setBackgroundColor(Color.WHITE);
        activity.listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.showLoading();
    }
}
