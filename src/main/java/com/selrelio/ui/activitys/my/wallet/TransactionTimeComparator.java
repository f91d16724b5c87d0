package com.selrelio.ui.activitys.my.wallet;

import com.selrelio.entity.Transaction;

import java.util.Comparator;

final class TransactionTimeComparator implements Comparator {
    final AccountDetailListActivity activity;

    TransactionTimeComparator(AccountDetailListActivity accountDetailListActivity) {
        activity = accountDetailListActivity;
    }

    public final int compare(Object obj, Object obj1) {
        Transaction t = (Transaction) obj;
        Transaction t1 = (Transaction) obj1;
        if (t.create_time > t1.create_time) {
            return -1;
        } else if (t.create_time == t1.create_time) {
            return 0;
        } else {
            return 1;
        }
    }
}
