/*
 * Receives time radio changes for its filter popup; onCheckedChanged does nothing with the
 * selected id.
 */
package com.selrelio.dialog2;

import android.widget.RadioGroup;

final class TimeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final FilterPopup filterPopup;

	TimeCheckListener(FilterPopup filterPopup) {
		this.filterPopup = filterPopup;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

}
