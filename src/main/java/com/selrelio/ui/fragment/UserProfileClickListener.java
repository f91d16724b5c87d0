/*
 * Click handler that opens the profile screen for the User built when the chat contact finished
 * loading, using the fragment's activity as the starting context.
 */
package com.selrelio.ui.fragment;

import android.view.View;

import com.selrelio.entity.User;
import com.selrelio.ui.maintabs.UserProfileActivity;

final class UserProfileClickListener implements View.OnClickListener {
	
	final ChatContactCallbacks callbacks;

	private final User user;

	UserProfileClickListener(ChatContactCallbacks callbacks, User user) {
		this.callbacks = callbacks;
		this.user = user;
	}

    @Override
    public final void onClick(View view) {
        UserProfileActivity.start(callbacks.fragment.activity, user);
    }
}
