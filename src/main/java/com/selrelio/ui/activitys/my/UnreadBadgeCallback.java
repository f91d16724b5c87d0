/*
 * Loader callback for loader id 3 that drives the friend-request badge: a RequestCountLoader
 * supplies the count and onLoadFinished shows or hides friendRequestBadge.
 */
package com.selrelio.ui.activitys.my;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;

import com.selrelio.ui.activitys.chat.loader.RequestCountLoader;

//加载好友的未读数量
final class UnreadBadgeCallback implements LoaderCallbacks<Integer> {
	final MyMainActivity activity;

	UnreadBadgeCallback(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Loader<Integer> onCreateLoader(int id, Bundle args) {
		return new RequestCountLoader(activity);
	}

	@Override
	public final void onLoadFinished(Loader<Integer> loader, Integer value) {
		if (!activity.isFinishing()) {
			int num = value.intValue();
			// A count of 3 shows the badge with the text 3. A count of 0 or below hides it, as
			// onCreate does at start, and nothing changes once the activity is finishing.
			if (num > 0) {
				activity.friendRequestBadge.setVisibility(View.VISIBLE);
				activity.friendRequestBadge.setText(String.valueOf(value));
			} else {
				activity.friendRequestBadge.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public final void onLoaderReset(Loader<Integer> loader) {
	}

}
