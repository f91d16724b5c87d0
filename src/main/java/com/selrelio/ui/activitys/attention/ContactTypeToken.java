/*
 * Subclassing TypeToken keeps the generic List<Contact> type for Gson, which AttentionActivity
 * uses to decode the page_info data array.
 */
package com.selrelio.ui.activitys.attention;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.Contact;

import java.util.List;

final class ContactTypeToken extends TypeToken<List<Contact>> {
	
	final AttentionActivity activity;
	
	ContactTypeToken(AttentionActivity attentionactivity){
		super();
		activity = attentionactivity;
	}
}
