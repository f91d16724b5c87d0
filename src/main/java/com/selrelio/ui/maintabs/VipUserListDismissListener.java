/*
 * When the popup window it is attached to is dismissed, for whatever reason, this clears
 * VipUserListActivity's filterOpen flag.
 */
package com.selrelio.ui.maintabs;

import android.widget.PopupWindow;

final class VipUserListDismissListener implements PopupWindow.OnDismissListener {
    final VipUserListActivity activity;

    VipUserListDismissListener(VipUserListActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onDismiss(){
        activity.filterOpen = false;
    }
}
