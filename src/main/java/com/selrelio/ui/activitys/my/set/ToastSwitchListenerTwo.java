/*
 * Handles one switch on the notification settings screen by showing a long toast with
 * String.valueOf of the checked flag. It does not store or send the state anywhere.
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.Toast;

import com.selrelio.ui.view.SwitchChangeListener;

final class ToastSwitchListenerTwo implements SwitchChangeListener {

    final SetNewMessageNotificationActivity activity;

    ToastSwitchListenerTwo(final SetNewMessageNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChanged(final boolean isChecked) {
        Toast.makeText(activity.context, String.valueOf(isChecked), Toast.LENGTH_LONG).show();
    }
}
