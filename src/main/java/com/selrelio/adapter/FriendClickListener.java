/*
 * Click handler for the accept button. It sends a subscribe request through ContactApi with the
 * bound friend's user id and nickname and does not use the clicked view.
 */
package com.selrelio.adapter;

import android.view.View;

import com.selrelio.entity.Friend;
import com.selrelio.ui.activitys.circle.ContactApi;

final class FriendClickListener implements View.OnClickListener {
    final FriendAdapter adapter;
    private final Friend friend;

    FriendClickListener(FriendAdapter adapter, Friend f) {
        this.adapter = adapter;
        this.friend = f;
    }

    @Override
    public final void onClick(View view) {
        ContactApi.subscribeUser(friend.getUser_id(),
                friend.getUser_nick());
    }
}
