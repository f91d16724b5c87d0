/*
 * Item click handler for the profile screen. Its body is empty, so a tap on an item does nothing
 * here.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;
import android.widget.AdapterView;

final class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final HelpProfileActivity activity;
    
    ProfileItemClickListener(HelpProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
    long id) {
    }
}
