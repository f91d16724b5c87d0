/*
 * Dismisses the DateTimePickDialog when a touch is released above the top of its pop_layout panel.
 * It returns true for every event, so the root view consumes all touches.
 */
package com.selrelio.dialog2;

import android.view.MotionEvent;
import android.view.View;

import com.selrelio.solmevex.R;

final class DateTimeTouchListener implements View.OnTouchListener {
    final DateTimePickDialog picker;

    DateTimeTouchListener(DateTimePickDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int viewTop = picker.root.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if ((event.getAction() == MotionEvent.ACTION_UP) && (y < viewTop)) {
            picker.dismiss();
        }
        return true;
    }
}
