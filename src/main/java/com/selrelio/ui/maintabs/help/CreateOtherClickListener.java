/*
 * Forwards every click, from whatever view it is attached to, to the create activity's release
 * method.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

final class CreateOtherClickListener implements View.OnClickListener {
    final HelpCreateOtherActivity activity;
    
    CreateOtherClickListener(HelpCreateOtherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.release();
    }
}
