/*
 * Fills the detail screen of AccountDetailActivity from its transaction field whenever any message
 * arrives. The message contents are ignored, so a sender only has to set activity.transaction
 * before posting. The handler writes the trade type, signed amount, formatted time and status. It
 * then shows the bank card row and the refund row only when they have data, and hides them
 * otherwise.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrelio.entity.BankCard;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

final class AccountDetailHandler extends Handler {
    final AccountDetailActivity activity;

    AccountDetailHandler(AccountDetailActivity accountDetailActivity) {
        this.activity = accountDetailActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A null transaction leaves every field untouched, including the visibility of the card
        // and refund rows.
        if (null != activity.transaction) {
            activity.tradeTypeText.setText("" + activity.transaction.transaction_detail.getTradeType(activity.context));
            // Unlike the list adapter, this takes the amount from the transaction itself rather
            // than from its detail.
            String balance = activity.transaction.getInorout() + "" + activity.transaction.amount;
            activity.tradeBalanceText.setText(balance);
            //交易时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.TIME_FORMAT);
            activity.tradeTimeText.setText(simpleDateFormat.format(activity.transaction.transaction_detail.trade_time));
            //交易状态
            activity.tradeStatusText.setText(activity.transaction.transaction_detail.getStatusType(activity.context));
            if (null != activity.transaction.transaction_detail.bank_card) {
                BankCard bankCard = activity.transaction.transaction_detail.bank_card;
                if (bankCard.card_no != null) {
                    // The number is masked to its first four and last four characters with a fixed
                    // run of thirteen asterisks between them. A 16-digit number and a 19-digit
                    // number therefore both come out 21 characters wide.
                    String cardNumber = bankCard.card_no.substring(0, 4) + "*************" + bankCard.card_no.substring(bankCard.card_no.length() - 4, bankCard.card_no.length());
                    activity.bankCardText.setText(cardNumber);
                    activity.findViewById(R.id.trade_card_layout).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.trade_card_layout).setVisibility(View.GONE);
                }
            } else {
                activity.findViewById(R.id.trade_card_layout).setVisibility(View.GONE);
            }
            // A null or an empty refund_desc both hide the refund row; only a non-empty
            // description shows it.
            if (activity.transaction.transaction_detail.transactionRefund.refund_desc != null &&
                    !activity.transaction.transaction_detail.transactionRefund.refund_desc.equals("")) {
                activity.refundTypeLayout.setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.refund_type_text)).setText(activity.transaction.transaction_detail.transactionRefund.refund_desc);
            } else
                activity.refundTypeLayout.setVisibility(View.GONE);


        }

    }
}
