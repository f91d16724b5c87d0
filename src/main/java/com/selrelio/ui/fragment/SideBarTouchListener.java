/*
 * Scrolls the contact list to the first contact of the letter touched on the side bar. Only the
 * first character of the touched string is used.
 */
package com.selrelio.ui.fragment;

import com.selrelio.ui.view.OnTouchingLetterChangedListener;

final class SideBarTouchListener implements OnTouchingLetterChangedListener {
    final SelectContactFragment owner;

    SideBarTouchListener(SelectContactFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = owner.contactAdapter.getPositionForSection(s.charAt(0));
        // The adapter returns -1 when no contact falls under that letter, and the list then stays
        // where it is.
        if (position != -1) {
            owner.contactList.setSelection(position);
        }
    }
}
