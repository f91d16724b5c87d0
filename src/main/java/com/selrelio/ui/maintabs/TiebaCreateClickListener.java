/*
 * Checks the create form with TiebaCreateActivity.checkInput. If it passes, submits the topic and
 * its image paths through a TiebaPostDialog.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

import com.selrelio.dialog.TiebaPostDialog;
import com.selrelio.entity.TiebaInfo;

final class TiebaCreateClickListener implements View.OnClickListener {
	final TiebaCreateActivity activity;

	TiebaCreateClickListener(TiebaCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (TiebaCreateActivity.checkInput(activity)) {
			// Creating the TiebaInfo on first use means the dialog never receives null.
			if (activity.tiebaInfo == null) {
				activity.tiebaInfo = new TiebaInfo();
			}
			new TiebaPostDialog(activity.context, activity.tiebaInfo, activity.imagePaths).submit();
		}
	}
}
