/*
 * Click handler that opens TiebaCreateActivity through GroupPartyListActivity's openActivity
 * helper; the clicked view itself is not inspected.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

final class GroupPartyCreateClickListener implements android.view.View.OnClickListener{
    final GroupPartyListActivity activity;

    GroupPartyCreateClickListener(GroupPartyListActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onClick(View view){
        activity.openActivity(TiebaCreateActivity.class);
    }
}
