/*
 * Click listener for a group party row; it keeps its adapter, and its onClick does nothing.
 */
package com.selrelio.adapter;

import android.view.View;

final class GroupPartyClickListener implements View.OnClickListener {

	final GroupPartyAdapter owner;

	GroupPartyClickListener(GroupPartyAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// 点击时不做任何处理
	}
}
