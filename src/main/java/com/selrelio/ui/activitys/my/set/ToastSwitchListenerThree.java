/*
 * Shows the new checked state of its switch as a long toast reading "true" or "false", drawn with
 * the notification settings activity's context. It does not change any setting itself.
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.Toast;

import com.selrelio.ui.view.SwitchChangeListener;

final class ToastSwitchListenerThree implements SwitchChangeListener {

    final SetNewMessageNotificationActivity activity;

    ToastSwitchListenerThree(final SetNewMessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChanged(final boolean isChecked) {
        Toast.makeText(activity.context, String.valueOf(isChecked), Toast.LENGTH_LONG).show();
    }
}
