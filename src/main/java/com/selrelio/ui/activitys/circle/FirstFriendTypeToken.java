/*
 * Captures the generic type List<Contact> so Gson can turn the "user" array into contacts.
 */
package com.selrelio.ui.activitys.circle;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.Contact;

import java.util.List;

final class FirstFriendTypeToken extends TypeToken<List<Contact>> {
	final FirstFriendCallback owner;

	FirstFriendTypeToken(FirstFriendCallback callback) {
		this.owner = callback;
	}
}
