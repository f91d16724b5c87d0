/*
 * Confirm-button listener for the end dialog: it closes the dialog, then passes the item at the
 * fragment's selectedIndex to endHelp, so selectedIndex must be set before the dialog opens.
 */
package com.selrelio.ui.fragment;

import android.content.DialogInterface;

import com.selrelio.entity.Help;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final HelpListFragment fragment;

	ConfirmDialogListener(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Help help = this.fragment.helps.get(this.fragment.selectedIndex);
		fragment.endHelp(help);
	}
}
