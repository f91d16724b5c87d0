/*
 * Click handler that dismisses its filter popup; FilterPopup attaches it to its root layout.
 */
package com.selrelio.dialog2;

import android.view.View;

final class DismissClickListener implements View.OnClickListener{

	final FilterPopup filterPopup;
	
	DismissClickListener(FilterPopup filterPopup){
		this.filterPopup = filterPopup;
	}
	
	@Override
	public void onClick(View v) {
		filterPopup.dismiss();
	}

}
