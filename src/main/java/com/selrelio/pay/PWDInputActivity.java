/*
 * Password entry page that returns the MD5 hash of the typed digits in the extras of a RESULT_OK
 * intent. When launched with NO_SET as extras, it first sends the hash to the server with
 * SetPasswordRequest and returns it only after the reply's result code is 60002; any other launch
 * returns the hash at once. The header's OK text is bound to a PwdSubmitClickListener holding this
 * activity.
 */
package com.selrelio.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Result;
import com.selrelio.entity.SetType;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.SetPasswordRequest;
import com.selrelio.ui.view.passwordview.GridPasswordView;
import com.selrelio.utils.MD5Util;
import com.selrelio.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PWDInputActivity extends BaseActivity implements RequestCallback {

	private TextView promptText;
	private GridPasswordView passwordInput;
	/**
	 * The launch extras. An empty value sets the pay-password title; NO_SET also makes
	 * submitPassword register the password with the server.
	 */
	private String passwordPurpose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_input_page);
		promptText = (TextView) findViewById(R.id.password_prompt_text);
		passwordInput = (GridPasswordView) findViewById(R.id.password_prompt_edit);
		promptText.setVisibility(View.GONE);
		passwordPurpose = getIntent().getStringExtra("extras");

		if (TextUtils.isEmpty(passwordPurpose)) {
			setTitle(R.string.pay_passwrod);
		} else {
			setTitle(R.string.set_pay_passwrod);
		}

		setHeaderRightText(getResources().getString(R.string.ok),
				new PwdSubmitClickListener(this));
	}

	public final void submitPassword() {
		// An empty entry is ignored and the page stays open.
		if (!TextUtils.isEmpty(passwordInput.getPassword())) {
			if (SetType.NO_SET.toString().equals(passwordPurpose)) {
				SetPasswordRequest request = new SetPasswordRequest(this,
						MD5Util.calc(passwordInput.getPassword()));
				request.execute(request.method);
			} else {
				Intent intent = new Intent();
				intent.putExtra("extras", MD5Util.calc(passwordInput.getPassword()));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void requestStart() {
		
	}

	@Override
	public void requestResultFailure(HttpException error, String msg) {
		
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		Result result = new Result();
		try {
			result.parseJson(new JSONObject(response.result));
			// Any other code shows the raw response text and leaves the page open, as does a
			// failed request.
			if (result.resultCode == 60002) {
				ToastUtils.showToast(context, result.desc, true);
				Intent intent = new Intent();
				// The hash is recomputed from the view, so it matches the one sent in the request
				// as long as the entry has not changed.
				intent.putExtra("extras", MD5Util.calc(passwordInput.getPassword()));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtils.showToast(context, response.result, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestLoading(long total, long current, boolean mustNoticeUser) {
		
	}
}
