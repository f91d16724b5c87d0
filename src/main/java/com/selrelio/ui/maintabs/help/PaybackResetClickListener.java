/*
 * Clears the checked look and the flag of the option held in customInput, if there is one.
 * customInput itself is kept, so a later toggle still treats that holder as the last selection.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

import com.selrelio.solmevex.R;

final class PaybackResetClickListener implements View.OnClickListener {
    final HelpPaybackActivity activity;
    
    PaybackResetClickListener(HelpPaybackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        if (activity.customInput != null) {
            activity.customInput.checkIcon.setVisibility(View.INVISIBLE);
            activity.customInput.contentButton.setTextColor(activity.getResources().getColor(R.color.color_font_main));
            activity.customInput.checked = false;
        }
    }
}
