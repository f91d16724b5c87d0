/*
 * Reacts to a switch change by showing a long toast with the new state as the text "true" or
 * "false". The toast uses the owning notification settings activity's context field.
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.Toast;

import com.selrelio.ui.view.SwitchChangeListener;

final class ToastSwitchListener implements SwitchChangeListener {

    final SetNewMessageNotificationActivity activity;

    ToastSwitchListener(final SetNewMessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChanged(final boolean isChecked) {
        Toast.makeText(activity.context, String.valueOf(isChecked), Toast.LENGTH_LONG).show();
    }
}
