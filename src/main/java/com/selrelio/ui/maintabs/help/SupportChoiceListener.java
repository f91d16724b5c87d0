/*
 * Dialog choice for creating a support post. It sets helpType to 2, retitles the header and closes
 * the dialog, leaving the deadline row's visibility unchanged.
 */
package com.selrelio.ui.maintabs.help;

import android.content.DialogInterface;

final class SupportChoiceListener implements DialogInterface.OnClickListener {
    final HelpCreateOtherActivity activity;
    
    SupportChoiceListener(HelpCreateOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.helpType = 2;
        activity.setHeaderTitle("创建帮助");
        
        dialog.dismiss();
    }
}
