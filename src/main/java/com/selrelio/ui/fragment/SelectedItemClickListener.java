/*
 * Removes a contact from the selection when its thumbnail in the horizontal strip is tapped. The
 * contact leaves both selectedContacts and selectedIds, then refreshSelected redraws the list, the
 * strip and the ok button. Rows whose id is -1 are ignored, and the contact is looked up by row
 * id.
 */
package com.selrelio.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selrelio.entity.UiContact;

final class SelectedItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactFragment owner;

    SelectedItemClickListener(SelectContactFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id != -1L) {
            UiContact contact = (UiContact) owner.selectedAdapter.getItem((int) id);
            owner.selectedContacts.remove(contact);
            owner.selectedIds.remove(contact.getContact().getUser_id());
            owner.refreshSelected();
        }
    }
}
