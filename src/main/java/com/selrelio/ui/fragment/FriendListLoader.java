/*
 * Each start registers the observer for FRIENDS_URI and forces a load, and loadInBackground reads
 * every friend from the pager on a worker thread. Any change notification then triggers a new load
 * through ForceLoadContentObserver. onStopLoading unregisters the observer, so changes while
 * stopped cause no reload.
 */
package com.selrelio.ui.fragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.FriendDao;
import com.selrelio.entity.Friend;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.List;

/**
 * Loads every friend request row, and again on any change under FRIENDS_URI while started.
 */
final class FriendListLoader extends AsyncTaskLoader<List<Friend>> {

	private ForceLoadContentObserver observer = new ForceLoadContentObserver();

	FriendListLoader(Context context) {
		super(context);
	}

	@Override
	public final List<Friend> loadInBackground() {
		return MessageSender.getInstance().getPager().getAllFriends();
	}

	@Override
	protected final void onStartLoading() {
		// true also covers every URI below FRIENDS_URI.
		getContext().getContentResolver().registerContentObserver(
				FriendDao.FRIENDS_URI, true, observer);
		forceLoad();
	}

	@Override
	protected final void onStopLoading() {
		getContext().getContentResolver().unregisterContentObserver(observer);
	}
}
