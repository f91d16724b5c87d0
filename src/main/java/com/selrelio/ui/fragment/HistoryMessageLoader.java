/*
 * Runs as a LoaderManager loader that reads every conversation from the history store on a
 * background thread. The content observer is registered in onStartLoading and removed in
 * onStopLoading, so changes are watched only while the loader is started. Each start forces a
 * fresh load instead of delivering a kept result.
 */
package com.selrelio.ui.fragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.HistoryMessageCache;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.List;

/**
 * Loads every conversation of the history table, and again on any change under
 * historyMessageUri while started.
 */
final class HistoryMessageLoader extends AsyncTaskLoader<List<HistoryMessage>> {

	/**
	 * ForceLoadContentObserver calls onContentChanged on this loader. That reloads while the
	 * loader is started, and otherwise marks the content as changed.
	 */
	private ForceLoadContentObserver observer = new ForceLoadContentObserver();

	HistoryMessageLoader(Context context) {
		super(context);
	}

	@Override
	public final List<HistoryMessage> loadInBackground() {
		return MessageSender.getInstance().getHistoryStore().getAllMessages();
	}

	@Override
	protected final void onStartLoading() {
		getContext().getContentResolver().registerContentObserver(
				HistoryMessageCache.historyMessageUri, true, observer);
		// The loader reloads on every start, because no previous result is kept here.
		forceLoad();
	}

	@Override
	protected final void onStopLoading() {
		getContext().getContentResolver().unregisterContentObserver(observer);
	}
}
