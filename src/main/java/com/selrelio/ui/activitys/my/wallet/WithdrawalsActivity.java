/*
 * First withdrawal screen: the user types a bank card number and an amount, or picks a card
 * through BankCardSelectActivity. The name and ID number are filled in from the account passed in.
 * Next validates the card with BankCardUtils and checks the amount. It then builds a
 * TransactionDetail holding a BankCard and hands it to WithdrawalsNextActivity through that
 * class's static field. A positive result from that screen is passed back to the wallet under code
 * 12120, and this screen finishes.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Account;
import com.selrelio.entity.BankCard;
import com.selrelio.entity.TransactionDetail;
import com.selrelio.solmevex.R;
import com.selrelio.utils.BankCardUtils;
import com.selrelio.utils.JHDDataManager;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    EditText cardNumberEdit, amountEdit;
    TextView realNameText, identityNumberText;

    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        setHeaderTitle(getResources().getString(R.string.get_money));

        if (null != getIntent()) {
            account = (Account) getIntent().getExtras().get("account");
        }

        realNameText = (TextView) findViewById(R.id.realname_edit);
        identityNumberText = (TextView) findViewById(R.id.identity_number_edit);
        cardNumberEdit = (EditText) findViewById(R.id.back_car_edit);
        amountEdit = (EditText) findViewById(R.id.withdrawals_edit);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.select_btn).setOnClickListener(this);
        cardNumberEdit.addTextChangedListener(new WithdrawalsTextWatcher(this));

        if (null != account) {
            // The hint fills R.string.current_withdrawals_number with the balance as a Double, so
            // that string needs a matching format placeholder.
            amountEdit.setHint(String.format(getString(R.string.current_withdrawals_number), Double.valueOf(account.balance)));

            // Only auth_status "ATVERIFY" locks the name and ID fields. Next still uses the
            // account's values rather than the field contents.
            if (account.auth_status.equals("ATVERIFY")) {
                realNameText.setEnabled(false);
                identityNumberText.setEnabled(false);
            } else {
                realNameText.setEnabled(true);
                identityNumberText.setEnabled(true);
            }
            realNameText.setText(account.account_name);
            identityNumberText.setText(account.id_number);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for every request code.
        if (null != data) {
            switch (requestCode) {
                // 12121 is the reply from WithdrawalsNextActivity; only result true closes this
                // screen, while false keeps the form open for another try.
                case 12121:
                    if (data.getBooleanExtra("result", false)) {
                        Intent intent = new Intent(this, MyWalletActivity.class);
                        intent.putExtra("result", true);
                        setResult(12120, intent);
                        finish();
                    }
                    break;
                case 142:
                    // The chosen card id is not applied here; it is handed to selectHandler in a
                    // Bundle under "card".
                    String cardId = data.getStringExtra("select");
                    if (null != cardId) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("card", cardId);
                        msg.setData(bundle);
                        selectHandler.sendMessage(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClickLeft(View v) {
        Intent intent = new Intent(this, MyWalletActivity.class);
        intent.putExtra("account", false);
        // Back always reports code 12120 to the wallet before the base back handling runs.
        setResult(12120, intent);
        super.onClickLeft(v);
    }

    @Override
    public void onClick(View v) {
        // check stays true only when both fields pass; when both are wrong only the card error is
        // shown.
        boolean check = true;
        switch (v.getId()) {
            case R.id.next_btn:
                if (cardNumberEdit.getText().toString() == null || cardNumberEdit.getText().toString().equals("")
                        || !BankCardUtils.checkBankCard(cardNumberEdit.getText().toString())) {
                    Toast.makeText(context, "" + getString(R.string.bank_card_error), Toast.LENGTH_LONG).show();
                    check = false;
                } else if (amountEdit.getText().toString() == null || amountEdit.getText().toString().equals("")) {
                    Toast.makeText(context, "" + getString(R.string.withdrawals_number_error), Toast.LENGTH_LONG).show();
                    check = false;
                }
                if (check) {
                    try {
                        // Amounts below 100 are refused, so 99.5 shows the minimum message while
                        // 100 passes. Text such as "abc" fails to parse and lands in the catch.
                        // Each break leaves the switch, so the next screen does not open.
                        double amont = Double.parseDouble(amountEdit.getText().toString());
                        if (amont < 100) {
                            Toast.makeText(context, getString(R.string.payway_JHD_not_value), Toast.LENGTH_LONG).show();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "" + getString(R.string.withdrawals_number_error), Toast.LENGTH_LONG).show();
                        break;
                    }
                    BankCard bankCard = new BankCard();
                    bankCard.card_no = cardNumberEdit.getText().toString();
                    // Name and ID are copied from the account, so account must be non-null by the
                    // time Next passes validation.
                    bankCard.account_name = account.account_name;
                    bankCard.id_number = account.id_number;
                    // The user id comes from the current user held by the JHDDataManager
                    // singleton.
                    bankCard.user_id = JHDDataManager.getInstance().getUser().userID;

                    TransactionDetail detail = new TransactionDetail();
                    detail.amount = Double.parseDouble(amountEdit.getText().toString());

                    detail.bank_card = bankCard;
                    // The detail travels through a static field rather than the intent. It must be
                    // set before the next screen starts, and it stays set after this screen
                    // closes.
                    WithdrawalsNextActivity.transactionDetail = detail;
                    Intent intent = new Intent();
                    intent.setClass(this, WithdrawalsNextActivity.class);
                    startActivityForResult(intent, 12121);
                }
                break;
            case R.id.select_btn:
                Intent intent = new Intent(this, BankCardSelectActivity.class);
                startActivityForResult(intent, 142);
                break;
            default:
                break;
        }
    }

    /**
     * Although declared after the methods, this is a field initializer, so the handler exists
     * before onActivityResult can run.
     */
    Handler selectHandler = new WithdrawalsCardHandler(this);
}
