/*
 * Opens AccountDetailActivity for the tapped transaction, passing its id under the "id" extra. The
 * transaction is looked up by list position because the adapter gives every row the same id. Any
 * failure here is printed and the tap is ignored.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 交易记录列表
 *
 */
final class AccountDetailItemClickListener implements AdapterView.OnItemClickListener {

    final AccountDetailListActivity activity;

    AccountDetailItemClickListener(AccountDetailListActivity accountDetailListActivity) {
        this.activity = accountDetailListActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Intent intent = new Intent();
            intent.setClass(activity, AccountDetailActivity.class);
            intent.putExtra("id", activity.transactions.get(position).id);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
