/*
 * Click listener that the confirm dialog attaches to its cancel button; it only dismisses the
 * dialog and never calls onConfirm.
 */
package com.selrelio.ui.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	CancelClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
