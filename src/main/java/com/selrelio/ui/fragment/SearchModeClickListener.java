/*
 * Collapses the chat's emoji and extra-function panels on click. It hides the face container, the
 * function grid and the more panel, and resets the face toggle to its unchecked icon. The checked
 * icon is made INVISIBLE rather than GONE, so its space stays reserved.
 */
package com.selrelio.ui.fragment;

import android.view.View;

final class SearchModeClickListener implements View.OnClickListener {
    final BaseChatFragment owner;

    SearchModeClickListener(BaseChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.face_container.setVisibility(View.GONE);
        owner.face_normal_view.setVisibility(View.VISIBLE);
        owner.face_checked_view.setVisibility(View.INVISIBLE);
        owner.functionMenuGrid.setVisibility(View.GONE);
        owner.more.setVisibility(View.GONE);
    }
}
