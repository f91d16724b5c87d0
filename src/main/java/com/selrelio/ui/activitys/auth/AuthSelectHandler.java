/*
 * Sets the two status labels of the auth select screen from AuthSelectStatusRunnable's messages:
 * 11 and 33 show the general or advanced status text carried under the "text" key, while 22 and 44
 * hide that label.
 */
package com.selrelio.ui.activitys.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AuthSelectHandler extends Handler {
    final AuthSelectActivity activity;

    AuthSelectHandler(AuthSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // Codes pair up per label, 11/22 for realname and 33/44 for advanced; any other code is
        // ignored.
        switch (msg.what) {
            case 11:
                String oauth_general = data.getString("text");
                activity.realnameStatusText.setVisibility(View.VISIBLE);
                activity.realnameStatusText.setText(oauth_general);
                break;
            case 22:
                activity.realnameStatusText.setVisibility(View.GONE);
                break;
            case 33:
                String oauth_advanced = data.getString("text");
                activity.advancedStatusText.setText(oauth_advanced);
                activity.advancedStatusText.setVisibility(View.VISIBLE);
                break;
            case 44:
                activity.advancedStatusText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
