/*
 * Shows one income or outgoing record that the caller passes in the intent extras as a
 * Serializable under the key "AccountInorout". onCreate fills the type, the signed amount with its
 * colour, the formatted time and the balance.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.AccountInorout;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

/**
 * 账户明细
 */
public class AccountInorOutDetailActivity extends BaseActivity {

    TextView tradeTypeText;

    TextView tradeTimeText;

    TextView tradeBalanceText;

    TextView tradeChangeText;

    AccountInorout inOutRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getResources().getString(R.string.account_inorout_desc));
        setContentView(R.layout.activity_account_inorout_detail);
        tradeTypeText = (TextView) findViewById(R.id.trade_type_text);
        tradeTimeText = (TextView) findViewById(R.id.trade_time_text);
        tradeBalanceText = (TextView) findViewById(R.id.trade_balance_text);
        tradeChangeText = (TextView) findViewById(R.id.trade_change_number_text);

        // The starting intent must carry extras. A missing key only gives a null record, and then
        // every view is left unfilled.
        inOutRecord = (AccountInorout) getIntent().getExtras().getSerializable("AccountInorout");
        if (inOutRecord != null) {
            tradeTypeText.setText("" + inOutRecord.trade_name);
            String balanceText;
            // Only the exact string "OUT" counts as outgoing and is shown in black with a minus
            // sign. Any other value is shown in red with a plus sign. For example, an amount of 20
            // with "OUT" shows -20.
            if (inOutRecord.getInorout().equals("OUT")) {
                balanceText = "-" + inOutRecord.amount;
                tradeChangeText.setTextColor(Color.BLACK);
            } else {
                balanceText = "+" + inOutRecord.amount;
                tradeChangeText.setTextColor(Color.RED);
            }
            tradeChangeText.setText(balanceText);

            // trade_time is formatted with the pattern in Utils.TIME_FORMAT.
            // SimpleDateFormat.format accepts either a Date or a Number of milliseconds here.
            SimpleDateFormat format = new SimpleDateFormat(Utils.TIME_FORMAT);
            tradeTimeText.setText(format.format(inOutRecord.trade_time));

            tradeBalanceText.setText(inOutRecord.balance + "");
        }
    }
}
