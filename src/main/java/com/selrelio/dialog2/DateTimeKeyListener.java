package com.selrelio.dialog2;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener that DateTimePickDialog attaches to its root view.
 */
final class DateTimeKeyListener implements View.OnKeyListener {
    final DateTimePickDialog picker;

    DateTimeKeyListener(DateTimePickDialog picker) {
        this.picker = picker;
    }

    // Consumes every key event so the picker ignores key input.
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return true;
    }
}
