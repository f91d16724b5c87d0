/*
 * Retry action for HelpRecordFragment; loadData(true) shows the loading view itself before sending
 * the request.
 */
package com.selrelio.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class RetryClickListener2 implements OnClickListener{
	final HelpRecordFragment fragment;
	
	RetryClickListener2(HelpRecordFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadData(true);
	}
}
