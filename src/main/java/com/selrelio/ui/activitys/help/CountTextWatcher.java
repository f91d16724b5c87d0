/*
 * Rechecks HelpActivity when the group count field changes. It recomputes the total as count times
 * the per-unit amount. Submit is enabled only when both fields are filled, the amount lies in 10
 * to 10000 and the total is at most 10000. It mirrors the group-mode checks in AmountTextWatcher,
 * so an edit to either field leaves the button state consistent.
 */
package com.selrelio.ui.activitys.help;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selrelio.solmevex.R;

final class CountTextWatcher implements TextWatcher {

    final HelpActivity activity;

    CountTextWatcher(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(activity.amountEdit.getText().toString())) {
            double total = Double.parseDouble(editable.toString()) * Double.parseDouble(activity.amountEdit.getText().toString());
            activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), total));
            // The amount check runs first, so an out-of-range amount shows the amount message even
            // when the total is also too large.
            if ((Double.parseDouble(activity.amountEdit.getText().toString()) > 10000) || (Double.parseDouble(activity.amountEdit.getText().toString()) < 10)) {
                activity.limitText.setVisibility(View.VISIBLE);
                activity.limitText.setText(activity.getResources().getString(R.string.single_red_amount_can_not_exceed_10000_yuan));
                activity.submitButton.setEnabled(false);
            } else if (total > 10000) {
                activity.limitText.setVisibility(View.VISIBLE);
                activity.limitText.setText(activity.getResources().getString(R.string.single_payment_amount_is_not_more_than_10000_yuan));
                activity.submitButton.setEnabled(false);
            } else {
                activity.limitText.setVisibility(View.GONE);
                activity.submitButton.setEnabled(true);
            }
        } else {
            // An empty count or amount shows a zero total and keeps submit disabled.
            activity.submitButton.setEnabled(false);
            activity.moneyView.setText(String.format(activity.getResources().getString(R.string.help_money), 0.0d));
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
