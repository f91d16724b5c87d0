/*
 * Loader callbacks that fill a chat screen's header from the contact whose ID is the fragment's
 * name. The title shows the friend nickname, or the plain nickname when that is empty, and tapping
 * the user-info view opens that user's profile.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.selrelio.entity.Contact;
import com.selrelio.entity.User;
import com.selrelio.ui.activitys.chat.loader.ContactLoader;
import com.selrelio.utils.Utils;

final class ChatContactCallbacks implements LoaderManager.LoaderCallbacks<Contact> {
	
	final BaseChatFragment fragment;

	ChatContactCallbacks(BaseChatFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final Loader<Contact> onCreateLoader(int i, Bundle bundle) {
    	return new ContactLoader(fragment.getActivity(), fragment.name);
    }

    @Override
    public final void onLoadFinished(Loader<Contact> loader, Contact contact) {
        // getActivity() is null once the fragment is detached, so results that arrive late are
        // dropped.
        if (fragment.getActivity() != null) {
        	User user = new User();
        	if (contact != null) {
        		fragment.nameTextView.setText(TextUtils.isEmpty(contact.getFriend_nick()) ? contact.getNick()
                        : contact.getFriend_nick());
        		Utils.contactToUser(contact, user);
        	}
        	// The ID comes from the fragment's name even when no contact was found, so the profile
        	// still opens with only an ID; a non-numeric name throws NumberFormatException here.
        	user.userID = Long.parseLong(fragment.name);
            fragment.userinfo.setOnClickListener(new UserProfileClickListener(this, user));
        }
    }

    @Override
    public final void onLoaderReset(Loader<Contact> loader) {
    }
}
