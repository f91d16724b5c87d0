/*
 * Captures the generic type List<Contact> so Gson can build the full friend list from "user".
 */
package com.selrelio.ui.activitys.circle;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.Contact;

import java.util.List;

final class FriendListTypeToken extends TypeToken<List<Contact>> {
	final FriendListCallback owner;

	FriendListTypeToken(FriendListCallback callback) {
		this.owner = callback;
	}
}
