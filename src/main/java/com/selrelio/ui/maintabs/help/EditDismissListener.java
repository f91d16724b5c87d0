/*
 * Dialog button listener that closes the dialog and does nothing else, so pressing it leaves the
 * profile screen open.
 */
package com.selrelio.ui.maintabs.help;

import android.content.DialogInterface;

final class EditDismissListener implements DialogInterface.OnClickListener {
    final ProfileEditClickListener parent;
    
    EditDismissListener(ProfileEditClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
