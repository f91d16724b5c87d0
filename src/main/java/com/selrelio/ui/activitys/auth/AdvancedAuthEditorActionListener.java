/*
 * Consumes an editor action only when it arrives with a hardware Enter key event; soft keyboard
 * actions return false, so the text view applies its default IME handling.
 */
package com.selrelio.ui.activitys.auth;

import android.view.KeyEvent;
import android.widget.TextView;

final class AdvancedAuthEditorActionListener implements TextView.OnEditorActionListener {
    final AdvancedAuthEditActivity activity;

    AdvancedAuthEditorActionListener(AdvancedAuthEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // event is null for soft keyboard actions
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
