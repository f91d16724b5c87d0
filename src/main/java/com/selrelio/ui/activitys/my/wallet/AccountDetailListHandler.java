/*
 * Refreshes the transaction list screen after a load. With data, it notifies the adapter, records
 * how many rows are loaded and shows the list; with none, it shows the no-data text. The loading
 * view is hidden in both cases.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AccountDetailListHandler extends Handler {
    final AccountDetailListActivity activity;

    AccountDetailListHandler(AccountDetailListActivity accountDetailListActivity) {
        activity = accountDetailListActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (activity.transactions != null && activity.transactions.size() > 0) {
            activity.noDataText.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
            activity.footerView.setVisibility(View.GONE);
            // loadedCount mirrors the adapter count, which is the size of the activity's
            // transactions list. It is compared with the server's total_count to decide whether
            // the load-more footer stays attached.
            activity.loadedCount = activity.adapter.getCount();
            if (activity.loadedCount > activity.pageInfo.total_count) {
                //最后一条数据是否加载
                activity.listView.removeFooterView(activity.footerView);
            }
            activity.listView.setVisibility(View.VISIBLE);
        } else {
            activity.noDataText.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
