/*
 * Dismisses the DatePickDialog when a touch is released above the top of its pop_layout panel. It
 * returns true for every event, so the dialog's root view consumes all touches.
 */
package com.selrelio.dialog2;

import android.view.MotionEvent;
import android.view.View;

import com.selrelio.solmevex.R;

final class DatePickTouchListener implements View.OnTouchListener {
    final DatePickDialog picker;

    DatePickTouchListener(DatePickDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int viewTop = picker.popupView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < viewTop) {
            picker.dismiss();
        }
        return true;
    }
}
