/*
 * Opens UserProfileActivity for the tapped nearby-people row and passes the User as an extra.
 */
package com.selrelio.adapter;

import android.content.Intent;
import android.view.View;

import com.selrelio.entity.User;
import com.selrelio.ui.maintabs.UserProfileActivity;

final class NearbyPeopleClickListener implements View.OnClickListener {

    final NearbyPeopleAdapter adapter;

    NearbyPeopleClickListener(NearbyPeopleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be the Integer position set in bindView. Any other tag type fails the cast.
        int position = (Integer) v.getTag();
        User item = adapter.items.get(position);
        Intent i = new Intent(adapter.context, UserProfileActivity.class);
        // The User is put under this key; UserProfileActivity must read the same key.
        i.putExtra("com.selrelio.solmevex.EXTRA_INFO1", item);
        adapter.context.startActivity(i);
    }
}
