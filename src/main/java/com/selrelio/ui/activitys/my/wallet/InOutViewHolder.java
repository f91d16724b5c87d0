/*
 * Holds one list row's four TextViews so InOutListAdapter can reuse a row without looking its
 * views up again.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.widget.TextView;

final class InOutViewHolder {
	final InOutListAdapter adapter;
	TextView detailView;
	TextView numberView;
	TextView statusView;
	TextView timeView;

	InOutViewHolder(final InOutListAdapter inOutListAdapter) {
		this.adapter = inOutListAdapter;
	}

}
