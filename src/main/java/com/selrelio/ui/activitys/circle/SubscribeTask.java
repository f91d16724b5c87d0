/*
 * Completes a successful subscription off the main thread. It adds the friend to the MessageSender
 * pager and requests a friend list filtered to that friend. While a user is logged in, it also
 * sends a friend welcome from the current user's id to friendId, with groupId as the third
 * argument.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;

import com.selrelio.service.net.SubscriptionHandler;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.utils.JHDDataManager;

final class SubscribeTask extends AsyncTask {
    private final String groupId;
    private final String friendId;
    final SubscribeCallback callback;

    SubscribeTask(SubscribeCallback subscribeCallback, String friendId, String groupId) {
        this.callback = subscribeCallback;
        this.friendId = friendId;
        this.groupId = groupId;
    }

    private Void subscribeFriend() {
        MessageSender.getInstance().getPager().addFriend(friendId);
        ContactApi.loadFriendListFor(friendId);
        if (JHDDataManager.getInstance().getUser() != null) {
            SubscriptionHandler.sendFriendWelcome(String.valueOf(JHDDataManager.getInstance().getUser().userID), friendId, groupId);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return subscribeFriend();
    }
}
