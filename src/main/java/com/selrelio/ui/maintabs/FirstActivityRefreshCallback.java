/*
 * An action callback that, when fired, refreshes FirstActivity's secondPage no matter which page
 * is currently shown.
 */
package com.selrelio.ui.maintabs;

import com.selrelio.base.ActionCallback;

final class FirstActivityRefreshCallback implements ActionCallback {
    final FirstActivity activity;

    FirstActivityRefreshCallback(FirstActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onAction(){
        activity.secondPage.refresh();
    }
}
