/*
 * Calls BaseChatFragment.checkWindowHeight for its fragment on every layout pass of the observed
 * view tree; it never unregisters itself.
 */
package com.selrelio.ui.fragment;

import android.view.ViewTreeObserver;

final class GlobalLayoutRefresher implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseChatFragment owner;

    GlobalLayoutRefresher(BaseChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        BaseChatFragment.checkWindowHeight(owner);
    }
}
