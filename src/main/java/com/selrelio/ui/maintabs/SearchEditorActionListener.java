/*
 * Starts the activity's search when the keyboard's Search or Go action fires; any other action is
 * ignored.
 */
package com.selrelio.ui.maintabs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search();
        } else if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.search();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        return false;
    }
}
