/*
 * Starts HelpSearchActivity's search when the keyboard's Go or Search action fires.
 */
package com.selrelio.ui.maintabs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class HelpSearchEditorActionListener implements TextView.OnEditorActionListener {
    final HelpSearchActivity activity;

    HelpSearchEditorActionListener(HelpSearchActivity aty) {
        activity = aty;
    }

    @Override
    public    final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent){
        if(actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH)
            activity.onSearch();
        // Returning false reports the action as unhandled, so the TextView still applies its own
        // default handling for it.
        return false;
    }
}
