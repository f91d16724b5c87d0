/*
 * Forwards a popup window's dismissal to the owning FirstActivity by calling its onPopupDismissed,
 * with no logic of its own.
 */
package com.selrelio.ui.maintabs;

import android.widget.PopupWindow;

final class FirstActivityDismissListener implements PopupWindow.OnDismissListener {
    final FirstActivity activity;

    FirstActivityDismissListener(FirstActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onDismiss(){
        activity.onPopupDismissed();
    }
}
