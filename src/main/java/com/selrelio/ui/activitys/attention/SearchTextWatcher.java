/*
 * Refilters ContactListFragment after every edit of its search box by passing the whole current
 * text to filterContacts. The other two TextWatcher callbacks do nothing.
 */
package com.selrelio.ui.activitys.attention;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher{
	final ContactListFragment fragment;

	SearchTextWatcher(ContactListFragment contactlistfragment) {
		fragment = contactlistfragment;
	}

	public final void afterTextChanged(Editable editable) {
		fragment.filterContacts(editable.toString());
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {}
}
