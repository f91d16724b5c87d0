/*
 * Submits the withdrawal as soon as the password grid holds six characters. It builds a
 * WithdrawRequest from the static WithdrawalsNextActivity.transactionDetail and the hashed
 * password, and stores the request on the activity, where its presence lets the reply be
 * recognised.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.text.TextUtils;

import com.selrelio.network.request.WithdrawRequest;
import com.selrelio.ui.view.passwordview.PasswordListener;
import com.selrelio.utils.MD5Util;

final class WithdrawalPasswordListener implements PasswordListener {

    final WithdrawalsNextActivity withdrawalsNextActivity;

    WithdrawalPasswordListener(WithdrawalsNextActivity withdrawalsNextActivity) {
        this.withdrawalsNextActivity = withdrawalsNextActivity;
    }

    public final void onChanged(String password) {
        // 在这里得到了改变过后的密码
        if (!TextUtils.isEmpty(password) && password.length() == 6) {
            withdrawalsNextActivity.withdrawRequest = new WithdrawRequest(withdrawalsNextActivity, WithdrawalsNextActivity.transactionDetail, MD5Util.calc(password));
            withdrawalsNextActivity.withdrawRequest.execute(withdrawalsNextActivity.withdrawRequest.method);
        }
    }

    public final void onMaxLength(String s) {
    }

}
