/*
 * Opens TiebaCreateActivity through the list activity's openActivity helper when the create button
 * is tapped.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

final class TiebaListCreateListener implements View.OnClickListener {
    final TiebaListActivity activity;

    TiebaListCreateListener(TiebaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openActivity(TiebaCreateActivity.class);
    }
}
