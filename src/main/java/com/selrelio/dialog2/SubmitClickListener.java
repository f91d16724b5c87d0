/*
 * Submit handler that closes the filter popup first, then calls onConfirm only when a callback is
 * set.
 */
package com.selrelio.dialog2;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

	final FilterPopup filterPopup;

	SubmitClickListener(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	@Override
	public void onClick(View v) {
		filterPopup.dismiss();
		if (filterPopup.callback != null) {
			filterPopup.callback.onConfirm();
		}
	}

}
