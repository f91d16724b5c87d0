/*
 * Shows the password management menu with two entries. Editing opens PasswordInputPageActivity in
 * type 111 and passes the current account along; forgetting opens AccountFindPasswordActivity with
 * no extras. The account arrives in the launching intent's extras and is only forwarded, never
 * read here.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Account;
import com.selrelio.solmevex.R;

/**
 * 密码管理
 */
public class PasswordManagerActivity extends BaseActivity implements View.OnClickListener {
    Account account;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_password_layout:
                Intent passwordInputIntent = new Intent(this, PasswordInputPageActivity.class);
                passwordInputIntent.putExtra("type", 111);
                passwordInputIntent.putExtra("account", account);
                startActivity(passwordInputIntent);
                break;
            case R.id.forget_password_layout:
                startActivity( new Intent(this, AccountFindPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getResources().getString(R.string.password_manager));
        setContentView(R.layout.activity_wallet_password_manager);
        findViewById(R.id.forget_password_layout).setOnClickListener(this);
        findViewById(R.id.edit_password_layout).setOnClickListener(this);
        if (null != getIntent()) {
            // getExtras() is used directly, so the launching intent must carry extras.
            account = (Account) getIntent().getExtras().get("account");
        }
    }
}
