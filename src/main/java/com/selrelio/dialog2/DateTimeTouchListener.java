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
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        int i = picker.root.findViewById(R.id.pop_layout).getTop();
        int j = (int) paramMotionEvent.getY();
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (j < i)) {
            picker.dismiss();
        }
        return true;
    }
}
