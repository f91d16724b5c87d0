/*
 * Dismisses the SexSelectDialog when a touch is released above the top of its pop_layout panel. It
 * returns true for every event, so all touches on the content view are consumed.
 */
package com.selrelio.dialog2;

import android.view.MotionEvent;
import android.view.View;

import com.selrelio.solmevex.R;

final class SexDialogTouchListener implements View.OnTouchListener {
    final SexSelectDialog dialog;

    SexDialogTouchListener(SexSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int viewTop = dialog.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < viewTop) {
            dialog.dismiss();
        }
        return true;
    }
}
