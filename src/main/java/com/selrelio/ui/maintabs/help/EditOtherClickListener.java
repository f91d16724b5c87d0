/*
 * Forwards every click to the static releaseHelp method of the edit activity, passing in the
 * activity this listener was built with.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

final class EditOtherClickListener implements View.OnClickListener {
    final HelpEditOtherActivity activity;
    
    EditOtherClickListener(HelpEditOtherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        HelpEditOtherActivity.releaseHelp(activity);
    }
}
