/*
 * Caches the four TextViews of one transaction row, so AccountDetailAdapter can refill a recycled
 * row without searching its views again. The adapter reference is kept but not used.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.widget.TextView;

final class ViewHolder {
    /**
     * 交易详情
     */
    TextView accountDetail;
    /**
     * 收支金额
     */
    TextView accountNumber;
    /**
     * 交易时间
     */
    TextView time;
    /**
     * 交易状态
     */
    TextView status;
    final AccountDetailAdapter adapter;

    ViewHolder(AccountDetailAdapter accountDetailAdapter) {
        this.adapter = accountDetailAdapter;
    }
}
