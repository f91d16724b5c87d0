/*
 * Opens UserProfileActivity for the tapped user-card row, passing the User under the same extra
 * key as the nearby-people listener.
 */
package com.selrelio.adapter;

import android.content.Intent;
import android.view.View;

import com.selrelio.entity.User;
import com.selrelio.ui.maintabs.UserProfileActivity;

final class UserClickListener implements View.OnClickListener {

    final UserAdapter adapter;

    UserClickListener(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be the Integer position set in UserAdapter.bindView; another tag type fails
        // the cast.
        int position = (Integer) v.getTag();
        User item = adapter.items.get(position);
        Intent i = new Intent(adapter.context, UserProfileActivity.class);
        i.putExtra("com.selrelio.solmevex.EXTRA_INFO1", item);
        adapter.context.startActivity(i);
    }
}
