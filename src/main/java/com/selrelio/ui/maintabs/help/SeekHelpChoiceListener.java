/*
 * Dialog choice for creating a help request. It sets helpType to 1, retitles the header and closes
 * the dialog. Unlike the support choice, it also hides the deadline row.
 */
package com.selrelio.ui.maintabs.help;

import android.content.DialogInterface;
import android.view.View;

final class SeekHelpChoiceListener implements DialogInterface.OnClickListener {
    final HelpCreateOtherActivity activity;
    
    SeekHelpChoiceListener(HelpCreateOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.helpType = 1;
        activity.setHeaderTitle("创建求助");
        activity.deadlineLayout.setVisibility(View.GONE);
        
        dialog.dismiss();
    }
}
