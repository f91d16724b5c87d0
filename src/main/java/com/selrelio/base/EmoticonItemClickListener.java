/*
 * Item-click listener for the emoticon grid of CopyOfBaseHelpCommentActivity; it keeps a reference
 * to that activity, and its onItemClick does nothing.
 */
package com.selrelio.base;

import android.view.View;
import android.widget.AdapterView;

final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {

	final CopyOfBaseHelpCommentActivity activity;

	EmoticonItemClickListener(CopyOfBaseHelpCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
	}

}
