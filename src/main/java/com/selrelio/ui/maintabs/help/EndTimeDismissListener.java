/*
 * When the deadline popup is dismissed, it reads the activity's deadline text. If that text is
 * still empty, it shows a toast asking the user to choose a deadline.
 */
package com.selrelio.ui.maintabs.help;

import android.widget.PopupWindow;

final class EndTimeDismissListener implements PopupWindow.OnDismissListener {
    final HelpCreateOtherActivity activity;
    
    EndTimeDismissListener(HelpCreateOtherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss() {
        String deadline = activity.deadlineText.getText().toString();
        if (deadline == null || deadline.equals("")) {
            activity.showToastMessage("请选择截止时间！");
        }
    }
}
