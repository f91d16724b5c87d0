/*
 * Click handler that asks NearbyPeopleActivity to load users again through loadUsers, ignoring
 * which view was clicked.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

final class NearbyPeopleRefreshClickListener implements android.view.View.OnClickListener{
    final NearbyPeopleActivity activity;

    NearbyPeopleRefreshClickListener(NearbyPeopleActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onClick(View view){
        activity.loadUsers();
    }
}
