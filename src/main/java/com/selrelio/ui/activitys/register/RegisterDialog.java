/*
 * Confirmation dialog built on ConfirmDialog that keeps a reference to the RegisterActivity which
 * created it.
 */
package com.selrelio.ui.activitys.register;

import android.content.Context;

import com.selrelio.ui.view.ConfirmDialog;

final class RegisterDialog extends ConfirmDialog {
	RegisterDialog(RegisterActivity parent, Context context) {
    	super(context);
		this.activity = parent;
	}

	final RegisterActivity activity;

	@Override
	public final void onConfirm() {
	}

}
