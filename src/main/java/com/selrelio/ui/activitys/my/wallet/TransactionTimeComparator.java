/*
 * Orders transactions newest first by create_time: a larger time sorts earlier, so 200 comes
 * before 100, and equal times compare as 0. The activity reference is stored but plays no part in
 * the comparison.
 */
package com.selrelio.ui.activitys.my.wallet;

import com.selrelio.entity.Transaction;

import java.util.Comparator;

final class TransactionTimeComparator implements Comparator {
    final AccountDetailListActivity activity;

    TransactionTimeComparator(AccountDetailListActivity accountDetailListActivity) {
        activity = accountDetailListActivity;
    }

    public final int compare(Object lhs, Object rhs) {
        Transaction left = (Transaction) lhs;
        Transaction right = (Transaction) rhs;
        if (left.create_time > right.create_time) {
            return -1;
        } else if (left.create_time == right.create_time) {
            return 0;
        } else {
            return 1;
        }
    }
}
