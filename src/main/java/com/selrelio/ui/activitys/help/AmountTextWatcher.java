/*
 * Rechecks the per-unit amount field of HelpActivity on every edit. It hides the limit message,
 * recomputes the displayed total, and enables submit only when the amount lies in 10 to 10000. In
 * group mode (helpType 2) the total is count times amount and must also stay at most 10000;
 * otherwise the total is the amount itself. It reads and writes the activity's package-private
 * views directly, and CountTextWatcher applies the same rules when the count changes.
 */
package com.selrelio.ui.activitys.help;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selrelio.solmevex.R;

final class AmountTextWatcher implements TextWatcher {

    final HelpActivity activity;

    AmountTextWatcher(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The message starts hidden on each edit and is shown again only by the branches that
        // detect a limit breach.
        activity.limitText.setVisibility(View.GONE);
        // A lone "." would make parseDouble throw, so it is handled like an empty field and shows
        // a zero total.
        if (TextUtils.isEmpty(editable) || ".".equals(editable.toString())) {
            activity.submitButton.setEnabled(false);
            activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), 0.0d));
        } else if ((Double.parseDouble(editable.toString()) > 10000) || (Double.parseDouble(editable.toString()) < 10)) {
            activity.submitButton.setEnabled(false);
            activity.limitText.setVisibility(View.VISIBLE);
            activity.limitText.setText(activity.getResources().getString(R.string.single_red_amount_can_not_exceed_10000_yuan));

            if (activity.helpType == 2) {
                if (TextUtils.isEmpty(activity.countEdit.getText().toString())) {
                    activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), 0.0d));
                } else {
                    double total = Double.parseDouble(activity.countEdit.getText().toString()) * Double.parseDouble(editable.toString());
                    activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), total));
                    // Example: count 3 and amount 20000 give 60000, so the message switches to the
                    // per-payment total limit.
                    if (total > 10000) {
                        activity.limitText.setText(activity.getResources().getString(R.string.single_payment_amount_is_not_more_than_10000_yuan));

                    }
                }
            } else {

                activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), Double.parseDouble(editable.toString())));
            }
        } else {
            // In group mode with no count entered, submit stays disabled and the total stays at
            // zero, since the total cannot be computed yet.
            if (activity.helpType == 2) {
                if (TextUtils.isEmpty(activity.countEdit.getText().toString())) {
                    activity.submitButton.setEnabled(false);
                    activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), 0.0d));
                } else {
                    // Example: count 5 and amount 100 give 500, within the limit, so submit is
                    // enabled. Count 200 and amount 100 give 20000, which shows the total-limit
                    // message and disables submit.
                    double total = Double.parseDouble(activity.countEdit.getText().toString()) * Double.parseDouble(editable.toString());
                    activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), total));
                    if (total > 10000) {
                        activity.limitText.setVisibility(View.VISIBLE);
                        activity.limitText.setText(activity.getResources().getString(R.string.single_payment_amount_is_not_more_than_10000_yuan));
                        activity.submitButton.setEnabled(false);
                    } else {
                        activity.submitButton.setEnabled(true);
                    }
                }
            } else {
                activity.submitButton.setEnabled(true);
                activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), Double.parseDouble(editable.toString())));
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

}
