/*
 * Home screen of the wallet. It shows the balance and opens the record lists, withdrawal,
 * recharge, password management and JHDRedActivity. loadAccount sends an AccountRequest whose
 * AccountRequestCallback receives this activity, and it runs on create and again when some screens
 * return. Withdrawal is gated on the account in this order: not loaded, unverified or failed
 * real-name status, verification in progress, then a balance of 100 or less. Each gate stops with
 * a toast, and the first status case also opens the real-name upload screen. A cached balance is
 * shown at once while the request runs.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Account;
import com.selrelio.solmevex.R;
import com.selrelio.network.request.AccountRequest;
import com.selrelio.pay.WalletRechargeActivity;
import com.selrelio.ui.activitys.auth.AdvancedAuthRealnameUploadActivity;
import com.selrelio.ui.activitys.chat.JHDRedActivity;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.utils.SpfUtil;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    TextView moneyText;

    HandyTextView totalWithdrawText;

    /**
     * Never assigned in this class. onClick ignores withdraw taps while it is null.
     */
    Account account;

    AccountRequest accountRequest;

    LoadingView loadingView;

    Handler walletHandler = new BalanceHandler(this);

    private void loadAccount() {
        accountRequest = new AccountRequest(new AccountRequestCallback(this), this);
        accountRequest.execute(accountRequest.method);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns without an intent causes no reload, whatever its request code.
        if (data == null) {
            return;
        }
        // For 113 and 909, a false or missing result flag finishes the wallet, and true reloads
        // the account.
        if (requestCode == 113) {
            if (data.getBooleanExtra("result", false)) {
                loadAccount();
            } else {
                finish();
            }
        } else if (requestCode == 909) {
            if (data.getBooleanExtra("result", false)) {
                loadAccount();
            } else {
                finish();
            }
        } else if (requestCode == 12120) {//提现返回
            if (data.getBooleanExtra("result", false)) {
                loadAccount();
            }
        } else if (requestCode == 8989) {//实名认证返回
            // The wallet closes unless real-name upload reports success.
            if (!data.getBooleanExtra("result", false)) {
                finish();
            } else {
                loadAccount();
            }
        } else if (requestCode == 11) {
            loadAccount();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_layout:
                Intent detailIntent = new Intent(MyWalletActivity.this, AccountInOutListActivity.class);
                startActivity(detailIntent);
                break;
            case R.id.get_money_layout:
                if (account == null) {
                    return;
                }

                // auth_status must be non-null at this point. Both statuses open the upload screen
                // for result 8989 with type 1 and intoType 333.
                if (account.auth_status.equals("NOTVERIFIED") || account.auth_status.equals("VERIFYFAIL")) {
                    Intent accountIntent = new Intent();
                    accountIntent.putExtra("type", 1);
                    accountIntent.putExtra("intoType", 333);
                    accountIntent.setClass(this, AdvancedAuthRealnameUploadActivity.class);
                    startActivityForResult(accountIntent, 8989);
                    Toast.makeText(context, getResources().getString(R.string.not_realname_oauth), Toast.LENGTH_LONG).show();
                    return;
                }

                if (account.auth_status.equals("ATVERIFY")) {//认证中
                    Toast.makeText(context, getString(R.string.oauth_ing_not_wallet), Toast.LENGTH_LONG).show();
                    return;
                }

                // A balance of exactly 100.0 is refused as well. For example, 100.01 passes on to
                // WithdrawalsActivity.
                if (account != null && account.balance <= 100.0) {
                    Toast.makeText(context, getResources().getString(R.string.payway_JHD_not_value), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent isWithdrawIntent = new Intent(MyWalletActivity.this, WithdrawalsActivity.class);
                isWithdrawIntent.putExtra("account", account);
                // Started for result 12120, so a successful withdrawal refreshes the balance in
                // onActivityResult.
                startActivityForResult(isWithdrawIntent, 12120);
                break;
            case R.id.money_recharge:
                // Opened through WalletRechargeActivity's own start helper, not for a result, so
                // returning from it triggers no reload here.
                WalletRechargeActivity.start(this);
                break;
            case R.id.money_desc_layout:
                Intent moneyDescIntent = new Intent(MyWalletActivity.this, AccountDetailListActivity.class);
                startActivity(moneyDescIntent);
                break;
            case R.id.passwrod_manager_layout:
                Intent passwordManagerIntent = new Intent(MyWalletActivity.this, PasswordManagerActivity.class);
                // account is passed as it stands and may still be null at this point.
                passwordManagerIntent.putExtra("account", account);
                startActivity(passwordManagerIntent);
                break;
            case R.id.red_layout:
                openActivity(JHDRedActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account request is sent before the layout and views are set up.
        loadAccount();
        setContentView(R.layout.activity_my_wallet);
        setHeaderTitle(getResources().getString(R.string.my_wallet));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        findViewById(R.id.get_money_layout).setOnClickListener(this);
        findViewById(R.id.money_desc_layout).setOnClickListener(this);
        findViewById(R.id.passwrod_manager_layout).setOnClickListener(this);
        findViewById(R.id.red_layout).setOnClickListener(this);
        findViewById(R.id.money_recharge).setOnClickListener(this);
        moneyText = (TextView) findViewById(R.id.money_text);
        totalWithdrawText = (HandyTextView) findViewById(R.id.total_withdraw);
        findViewById(R.id.top_layout).setOnClickListener(this);

        loadingView.showLoading();

        // A balance cached under "Account.balance" is shown straight away. An empty value leaves
        // the layout's text, and a non-empty value must parse as a double to fill the help_money
        // format.
        String balance = (String) SpfUtil.getValue(context, "Account.balance", "");
        if (balance != null && !balance.equals("")) {
            moneyText.setText(String.format(getResources().getString(R.string.help_money), Double.parseDouble(balance)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
