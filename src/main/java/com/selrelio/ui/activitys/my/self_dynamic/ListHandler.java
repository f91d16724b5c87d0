/*
 * Switches the list screen between its list and its empty view. Message 111 shows the dynamics
 * sorted newest first, and message 2232 shows the empty view instead.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;

final class ListHandler extends Handler {
    final SelfDynamicListActivity activity;

    ListHandler(SelfDynamicListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 111:
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.emptyView.setVisibility(View.GONE);
                // The sort works in place on the activity's own list before that list goes to the
                // adapter, so the activity's list is left newest first as well.
                Collections.sort(activity.dynamics, new DynamicTimeComparator(this));
                activity.adapter.setDynamics(activity.dynamics);
                break;
            case 2232:
                this.activity.listView.setVisibility(View.GONE);
                this.activity.emptyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
