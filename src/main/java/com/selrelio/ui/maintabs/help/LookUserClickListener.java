/*
 * Passes a clicked view to the adapter's activity through onLookUser, so the tag that the adapter
 * set on the view goes with it.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

final class LookUserClickListener implements View.OnClickListener {
    final AssistPeopleAdapter adapter;
    
    LookUserClickListener(AssistPeopleAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        adapter.activity.onLookUser(v);
    }
}
