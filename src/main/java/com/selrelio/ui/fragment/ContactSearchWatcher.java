/*
 * Passes the full text of the contact search box to SelectContactFragment.filterContacts after
 * every edit, so clearing the box restores the unfiltered list.
 */
package com.selrelio.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchWatcher implements TextWatcher {
    final SelectContactFragment owner;

    ContactSearchWatcher(SelectContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String filter = s.toString();
        owner.filterContacts(filter);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
