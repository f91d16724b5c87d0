/*
 * Forwards every click to the static showShare method of the profile activity held here.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

final class ProfileActionClickListener implements View.OnClickListener {
    final HelpProfileActivity activity;
    
    ProfileActionClickListener(HelpProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        HelpProfileActivity.showShare(activity);
    }
}
