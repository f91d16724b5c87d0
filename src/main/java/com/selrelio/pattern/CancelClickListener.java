/*
 * Dialog button listener that cancels the dialog it was clicked in, whatever button was pressed.
 */
package com.selrelio.pattern;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final UnlockGesturePasswordActivity owner;

    CancelClickListener(UnlockGesturePasswordActivity owner) {
        this.owner = owner;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
