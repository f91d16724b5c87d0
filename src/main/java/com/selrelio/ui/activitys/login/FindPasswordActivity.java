/*
 * Drives two requests from one screen and tells their answers apart by sequence. onClick validates
 * the phone number for both buttons, then sends either the code request or, once the code and
 * passwords pass their checks, the find-password request carrying an MD5 of the new password.
 * requestResultSuccess matches result.seq against the last request of each kind. A code answer
 * starts the countdown. A find answer sends a sign-in with the new plain password to loginListener
 * and closes this screen at once.
 */
package com.selrelio.ui.activitys.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Login;
import com.selrelio.entity.Result;
import com.selrelio.network.request.FindPasswordRequest;
import com.selrelio.network.request.FindPasswordRequest3;
import com.selrelio.network.request.LoginRequest;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.seq.RequestType;
import com.selrelio.solmevex.R;
import com.selrelio.utils.MD5Util;
import com.selrelio.utils.Utils;

import org.json.JSONObject;

/**
 * Password recovery of a phone account: an SMS code (POST /smscode/send, type 2), then the new
 * password with the code (PUT /user/find_password). On success it signs in with the new password
 * (LoginResultListener), whose profile request reports to passwordListener.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
	RequestCallback passwordListener = new UserQueryListener(this);
	// the token of the sign-in with the new password (LoginResultListener)
	String accessToken;
	private RequestCallback loginListener = new LoginResultListener(this);
	private EditText phoneEdit, passwordEdit, againPasswordEdit, verifyCodeEdit;
	private TextView phoneVerifyError;
	private Button getCodeButton;
	/**
	 * Seconds left on the button; 60 means idle, and a finished countdown restores this value.
	 */
	private int countdownSeconds = 60;
	private FindPasswordRequest codeRequest;
	private FindPasswordRequest3 findRequest;

	// one tick a second on the code button, as in the other code screens
	private final Runnable countdown = new Runnable() {
		@Override
		public void run() {
			// The first tick shows "59 S" and the count runs down to "0 S"; the tick that finds 0
			// re-enables the button and stops posting.
			if (countdownSeconds <= 0) {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getString(R.string.get_verify_code));
				getCodeButton.setTextColor(getResources().getColor(R.color.main_title));
				countdownSeconds = 60;
			} else {
				countdownSeconds--;
				getCodeButton.setEnabled(false);
				getCodeButton.setText(countdownSeconds + " S");
				getCodeButton.setTextColor(Color.GRAY);
				// Posting on the button keeps the ticks on the main thread; posting stops only
				// once the count reaches 0.
				getCodeButton.postDelayed(this, 1000L);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		setTitle(R.string.forget_password);
		phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
		passwordEdit = (EditText) findViewById(R.id.password_editText);
		againPasswordEdit = (EditText) findViewById(R.id.again_password_editText);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		phoneVerifyError = (TextView) findViewById(R.id.phone_verify_pro);
		getCodeButton = (Button) findViewById(R.id.get_number_code);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString();
		// Both buttons need a valid number, so this check runs before the switch on the view id.
		if (!Utils.isMobileNO(phone)) {
			phoneVerifyError.setVisibility(View.VISIBLE);
			Toast.makeText(this, getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
			return;
		}
		phoneVerifyError.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.get_number_code:
			// Every tap creates a new request object, and only the newest one's sequence is kept
			// for matching answers.
			codeRequest = new FindPasswordRequest(this, RequestType.user_find_password_type, phone);
			codeRequest.execute(HttpMethod.post);
			break;
		case R.id.next_btn:
			String code = verifyCodeEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// The code is only checked for being empty; anything else about it is decided by the
			// server.
			if (code.equals("")) {
				Toast.makeText(this, getString(R.string.please_verify_code), Toast.LENGTH_LONG).show();
			} else if (password.length() < 6) {
				Toast.makeText(this, getString(R.string.password_min_sex_number), Toast.LENGTH_LONG).show();
			} else if (!password.equals(againPasswordEdit.getText().toString())) {
				Toast.makeText(this, getString(R.string.please_again_password_error), Toast.LENGTH_LONG).show();
			} else {
				// The server receives the MD5 of the new password, while the sign-in that follows
				// success uses the plain text.
				findRequest = new FindPasswordRequest3(this, LoginType.telephone, MD5Util.calc(password), phone, code);
				findRequest.execute(HttpMethod.put);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestStart() {
	}

	@Override
	public void requestLoading(long count, long current, boolean update) {
	}

	@Override
	public void requestResultFailure(HttpException requestError, String response) {
		// The raw response text is shown unchanged.
		Toast.makeText(this, response, Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			// Any non-zero code is shown before the sequence is checked, whichever request it
			// answers.
			if (result.resultCode != 0) {
				Toast.makeText(this, result.desc, Toast.LENGTH_LONG).show();
			} else if (codeRequest != null && codeRequest.sequence.equals(result.seq)) {
				Toast.makeText(this, getString(R.string.verify_code_send), Toast.LENGTH_LONG).show();
				getCodeButton.post(countdown);
			} else if (findRequest != null && findRequest.sequence.equals(result.seq)) {
				Toast.makeText(this, result.desc, Toast.LENGTH_LONG).show();
				Login login = new Login();
				login.setName(phoneEdit.getText().toString());
				login.setPassword(passwordEdit.getText().toString());
				login.setNameType(LoginType.telephone.getValue());
				login.setTime(System.currentTimeMillis());
				// The sign-in reports to loginListener, not to this activity, so its answer never
				// reaches this method.
				LoginRequest loginRequest = new LoginRequest(loginListener);
				loginRequest.setLogin(login);
				loginRequest.execute(HttpMethod.post);
				// finish runs right after the sign-in request is sent, so the sign-in completes
				// without this screen.
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// JSON errors and anything else thrown above end here with a generic server-failure
			// toast.
			Toast.makeText(this, getString(R.string.server_failure_text), Toast.LENGTH_LONG).show();
		}
	}
}
