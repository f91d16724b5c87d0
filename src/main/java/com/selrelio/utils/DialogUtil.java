/*
 * Keeps at most one spinner in a static field. creatDialog closes any earlier one before it shows
 * a new spinner that the back key can cancel. dismiss closes the spinner and clears the field, so
 * calling it again does nothing.
 */
package com.selrelio.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one wait dialog shown while a request runs: creatDialog shows it (closing an earlier one),
 * dismiss closes it.
 */
public final class DialogUtil {

	private static ProgressDialog dialog;

	private DialogUtil() {
	}

	public static void creatDialog(Context context) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
