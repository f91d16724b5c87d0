/*
 * Button listener that only dismisses the dialog it belongs to; the held fragment is never
 * consulted.
 */
package com.selrelio.ui.fragment;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final HelpListFragment fragment;

	CancelDialogListener(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
