/*
 * Forwards every click to the static confirmPayback method of the payback activity, passing along
 * the activity held here.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

final class PaybackClickListener implements View.OnClickListener {
    final HelpPaybackActivity activity;
    
    PaybackClickListener(HelpPaybackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        HelpPaybackActivity.confirmPayback(activity);
    }
}
