/*
 * Click handler that closes the filter popup it was built with and does nothing else.
 */
package com.selrelio.dialog2;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final FilterPopup filterPopup;

	CancelClickListener(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	@Override
	public void onClick(View v) {
		filterPopup.dismiss();
	}

}
