/*
 * Ok button handler: it runs the dialog's onConfirm first and dismisses afterwards, so the confirm
 * logic still sees an open dialog.
 */
package com.selrelio.ui.view;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	OkClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.onConfirm();
		dialog.dismiss();
	}

}
