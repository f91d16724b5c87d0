/*
 * First top-up step. The user types an amount, filtered by AmountDecimalInputFilter and watched by
 * AmountTextWatcher, and Next hands the text and the logged-in user's id to
 * JHDWalletRechargeActivity. When that screen returns RESULT_OK under code 10, this one finishes
 * with RESULT_OK too, so its own caller, which started it with code 11, sees a completed top-up.
 */
package com.selrelio.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDDataManager;

public class WalletRechargeActivity extends BaseActivity implements View.OnClickListener {

	Button nextButton;
	private EditText amountInput;
	InputFilter amountFilter = new AmountDecimalInputFilter(this);
	TextView rechargeLimitText;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, WalletRechargeActivity.class);
		activity.startActivityForResult(intent, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10:
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// With no logged-in user the tap does nothing; otherwise the text goes on as typed,
			// e.g. "100.5".
			if (JHDDataManager.getInstance().getUser() != null) {
				JHDWalletRechargeActivity.start(this, amountInput.getText().toString(),
						String.valueOf(JHDDataManager.getInstance().getUser().userID));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_recharge);
		rechargeLimitText = (TextView) findViewById(R.id.recharge_limit);
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		amountInput = (EditText) findViewById(R.id.wallet_recharge);
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
		setTitle(R.string.wallet_recharge);
		initBackButton();
		// setFilters replaces the field's filter list, leaving only the amount filter.
		amountInput.setFilters(new InputFilter[] { amountFilter });
	}
}
