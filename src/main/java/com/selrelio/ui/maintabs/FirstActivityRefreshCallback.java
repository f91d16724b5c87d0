package com.selrelio.ui.maintabs;

import com.selrelio.base.ActionCallback;

/**
 * Refreshes secondPage only, whichever page is shown.
 */
final class FirstActivityRefreshCallback implements ActionCallback {
    final FirstActivity activity;

    FirstActivityRefreshCallback(FirstActivity activity1) {
        activity = activity1;
    }

    @Override
    public    final void onAction(){
        activity.secondPage.refresh();
    }
}
