/*
 * Cancel-button handler for the delete dialog; it closes the dialog and leaves the image list
 * untouched.
 */
package com.selrelio.ui.activitys;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  InputActivity activity;

  DismissDialogListener(InputActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
