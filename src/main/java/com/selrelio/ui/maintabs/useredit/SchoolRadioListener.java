/*
 * Copies the in-school radio choice into the activity's editedUser: the first button sets
 * is_inschool to 1, the second to 2, and any other id leaves the value unchanged.
 */
package com.selrelio.ui.maintabs.useredit;

import android.widget.RadioGroup;

import com.selrelio.solmevex.R;

final class SchoolRadioListener implements
		RadioGroup.OnCheckedChangeListener {
	final EditSchoolActivity activity;

	SchoolRadioListener(EditSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		if (checkedId == R.id.id_rb_school1) {
			activity.editedUser.is_inschool = 1;
		} else if (checkedId == R.id.id_rb_school2) {
			activity.editedUser.is_inschool = 2;
		}
	}
}
