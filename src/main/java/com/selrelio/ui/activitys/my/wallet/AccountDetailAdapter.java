/*
 * Feeds the transaction list of AccountDetailListActivity to a ListView. Every call reads the
 * activity's transactions list directly, so the adapter keeps no copy and always shows what the
 * activity last stored there. A row is inflated once, and its four TextViews are cached in a
 * ViewHolder kept as the row's tag. Reused rows are then refilled through that holder.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.entity.TransactionDetail;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

final class AccountDetailAdapter extends BaseAdapter {
    final AccountDetailListActivity activity;

    AccountDetailAdapter(AccountDetailListActivity accountDetailListActivity) {
        this.activity = accountDetailListActivity;
    }

    public final int getCount() {
        return activity.transactions.size();
    }

    public final Object getItem(int index) {
        return activity.transactions.get(index);
    }

    public final long getItemId(int index) {
        // Every row reports id 0, so rows cannot be told apart by id; the click listener looks
        // items up by position instead.
        return 0;
    }

    public final View getView(int position, View v, ViewGroup viewParent) {
        ViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ViewHolder(this);
            v = LayoutInflater.from(activity.context).inflate(R.layout.activity_account_detail_list_item, null);
            viewHolder.accountDetail = (TextView) v.findViewById(R.id.account_detail);
            viewHolder.accountNumber = (TextView) v.findViewById(R.id.account_number);
            viewHolder.time = (TextView) v.findViewById(R.id.time);
            viewHolder.status = (TextView) v.findViewById(R.id.status);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // When a transaction has no detail, nothing is cleared, so a recycled row keeps whatever
        // text it showed last.
        TransactionDetail t = activity.transactions.get(position).transaction_detail;
        if (null != t) {
            viewHolder.accountDetail.setText("" + t.trade_name);
            // Whatever getInorout() returns is placed directly before the amount with no
            // separator; if it returns "+" and the amount is 50.0, the cell shows "+50.0".
            String balance = activity.transactions.get(position).getInorout() + "" + t.amount;
            viewHolder.accountNumber.setText(balance);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.TIME_FORMAT);
            viewHolder.time.setText(simpleDateFormat.format(t.trade_time));
            viewHolder.status.setText(t.getStatusType(activity.context));
        }
        return v;
    }
}
