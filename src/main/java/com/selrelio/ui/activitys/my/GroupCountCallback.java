/*
 * Loader callback that fills the group count view: MyMainActivity.showUser registers it under
 * loader id 2, onCreateLoader supplies a GroupCountLoader, and each delivered count is written
 * into group_number as text.
 */
package com.selrelio.ui.activitys.my;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.loader.GroupCountLoader;

final class GroupCountCallback implements LoaderCallbacks<Integer> {
	final MyMainActivity activity;

	GroupCountCallback(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Loader<Integer> onCreateLoader(int id, Bundle args) {
		return new GroupCountLoader(activity);
	}

	@Override
	public final void onLoadFinished(Loader<Integer> loader, Integer value) {
		// The update is skipped once the activity is finishing, so a late count doesn't touch a
		// closing screen.
		if (!activity.isFinishing()) {
			((TextView) activity.findViewById(R.id.group_number))
					.setText(String.valueOf(value));
		}
	}

	@Override
	public final void onLoaderReset(Loader<Integer> loader) {
	}

}
