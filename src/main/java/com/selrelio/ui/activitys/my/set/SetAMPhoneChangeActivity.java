/*
 * Binds a phone number to the account or changes it, using a verification code sent by SMS. The
 * screen opens in one of two modes. With intent extra type 909 it binds a phone and returns result
 * code 909 to the wallet screen. Otherwise its title and password row follow the user's login
 * type. All server replies come back through requestResultSuccess, which tells them apart by
 * matching the reply's seq to each request's sequence. The sequence is send code, bind, and then,
 * only if the server answers 10003, a confirmation dialog and a second code request through
 * confirmPhoneChange.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.seq.RequestType;
import com.selrelio.network.request.BindMobileRequest;
import com.selrelio.network.request.FindPasswordRequest;
import com.selrelio.network.request.SendCodeRequest;
import com.selrelio.ui.activitys.my.wallet.MyWalletActivity;
import com.selrelio.ui.view.ConfirmDialog;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;
import com.selrelio.utils.Utils;

import org.json.JSONObject;

public class SetAMPhoneChangeActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
	Button verifyCodeButton;
	LinearLayout passwordLayout;
	EditText passwordEdit, phoneEdit;
	User user;

	/**
	 * Set from the "type" intent extra. 909 marks the wallet binding flow, which always shows the
	 * password row and reports back with result code 909.
	 */
	int type = 0;
	
	/**
	 * Seconds left on the resend countdown. Only CountdownHandler, started after a successful
	 * edit_bind_phone code request, works on it.
	 */
	int countdown = 60; //秒
	Handler handler = new CountdownHandler(this);
	
	FindPasswordRequest findPasswordRequest;
	SendCodeRequest sendCodeRequest;
	
	BindMobileRequest bindMobileRequest;
	private EditText verifyCodeEdit;
	private Button okButton;

	/**
	 * Called with the activity, from the 10003 confirmation dialog, to send an edit_bind_phone
	 * code request for the number typed now. Its success reply is the only one that starts the
	 * countdown.
	 */
	static void confirmPhoneChange(SetAMPhoneChangeActivity activity) {
		RequestType codeType = RequestType.edit_bind_phone;
		activity.findPasswordRequest = new FindPasswordRequest(activity, codeType, activity.phoneEdit.getText().toString());
		activity.findPasswordRequest.execute(HttpMethod.post);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_am_phone_change);
		
		user = JHDDataManager.getInstance().getUser();
		okButton = (Button)findViewById(R.id.password_editText_ok);
		okButton.setOnClickListener(new SubmitClickListener(this));
		
		verifyCodeButton = (Button)findViewById(R.id.get_number_code);
		verifyCodeButton.setOnClickListener(new SendCodeClickListener(this));

		phoneEdit = (EditText)findViewById(R.id.phone_number_edit);
		passwordEdit = (EditText)findViewById(R.id.password_editText);
		verifyCodeEdit=(EditText)findViewById(R.id.verify_code);
		passwordLayout = (LinearLayout)findViewById(R.id.password_layout);
		
		type = getIntent().getIntExtra("type", 0);
		// The 909 mode returns before the login-type checks, so a user who already has a phone
		// still sees the bind title and the password row.
		if (type == 909) {
			setTitle(R.string.set_am_bound_phone);
			passwordLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Telephone logins always change an existing number. Social logins bind, with a password
		// row, only when mobilePhone is null or empty. Other login types keep the layout's
		// defaults.
		if (user.login_type == LoginType.telephone.getValue()) {
			setTitle(R.string.set_am_change_phone);
			passwordLayout.setVisibility(View.GONE);
		} else if (user.login_type == LoginType.weixin.getValue()
				|| user.login_type == LoginType.qq.getValue()
				|| user.login_type == LoginType.sina_weibo.getValue()) {
			if(user.mobilePhone==null||user.mobilePhone.equals("")){
				setTitle(R.string.set_am_bound_phone);
				passwordLayout.setVisibility(View.VISIBLE);
			}else{
				setTitle(R.string.set_am_change_phone);
				passwordLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_number_code:
			sendCode();

		case R.id.right:
			submit();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when the number passes Utils.isMobileNO and a GET SendCodeRequest was
	 * sent. An invalid or empty number just shows the error toast and returns false.
	 */
	final boolean sendCode() {
		boolean result = false;
		String phone = phoneEdit.getText().toString();
		if(!Utils.isMobileNO(phone)){
			Toast.makeText(this, getResources().getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
		}else if (phone != null && !phone.equals("")) {
			sendCodeRequest = new SendCodeRequest(this);
			sendCodeRequest.setPhone(phone);
			sendCodeRequest.execute(HttpMethod.get);
			result = true;
		} else {
			Toast.makeText(this, getResources().getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
		}
		return result;
	}

	/**
	 * Checks run in a fixed order: phone format, then a non-empty code, then, for some logins, the
	 * password. The first failure shows a toast and nothing is sent.
	 */
	final void submit() {
		if(!Utils.isMobileNO(phoneEdit.getText().toString())){
			Toast.makeText(context, getResources().getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
		}else{
			String code=verifyCodeEdit.getText().toString();
			if(code==null||code.equals("")){
				Toast.makeText(context, ""+getResources().getString(R.string.please_verify_code), Toast.LENGTH_LONG).show();
			}else{
				bindMobileRequest = new BindMobileRequest(this, user.userID, code, phoneEdit.getText().toString());
				// A password is attached only for weixin or qq logins with the password row
				// visible. It must be at least six characters and is sent as an MD5Util hash. For
				// example, "abc12" stops here with a toast.
				if ((user.login_type == LoginType.weixin.getValue() || user.login_type == LoginType.qq.getValue())
						&& passwordLayout.getVisibility() == View.VISIBLE) {
					String password = passwordEdit.getText().toString();
					if (password != null && !password.equals("") && password.length() >= 6) {
						bindMobileRequest.setPassword(MD5Util.calc(password));
					} else {
						Toast.makeText(context, "" + getResources().getString(R.string.please_set_password), Toast.LENGTH_LONG).show();
						return;
					}
				}
				// The request runs with its own method field, not a method chosen here.
				bindMobileRequest.execute(bindMobileRequest.method);
			}
		}
	}

	@Override
	public void requestStart() {
	}

	@Override
	public void requestLoading(long count, long current,boolean mustAsk) {
	}

	@Override
	public void requestResultFailure(HttpException error, String message) {
		// Every failed request ends in a toast of the failure message. No field is reset, so the
		// user can simply try again.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0) {
				// A request field stays null until its request has been sent, so the null checks
				// keep an unsent request from matching. A null seq in the reply throws and ends in
				// the catch below.
				if (findPasswordRequest != null && result.seq.equals(findPasswordRequest.sequence)) {
					Toast.makeText(context, getString(R.string.verify_code_send), Toast.LENGTH_LONG).show();
					// Posts message 0 to CountdownHandler one second later, starting from the 60
					// in countdown.
					handler.sendEmptyMessageDelayed(0, 1000);
				} else if (sendCodeRequest != null && result.seq.equals(sendCodeRequest.sequence)) {
					// nothing to do for the send-code reply
				} else if (bindMobileRequest != null && result.seq.equals(bindMobileRequest.sequence)) {
					// UpdatePhoneRunnable runs on its own thread, and the activity finishes
					// without waiting for it.
					Thread thread = new Thread(new UpdatePhoneRunnable(this));
					thread.start();
					// In the 909 mode the wallet screen gets result code 909 with "result" true.
					// onClickLeft sends false on back, so the caller always learns the outcome.
					if (type == 909) {
						Intent intent = new Intent();
						intent.setClass(this, MyWalletActivity.class);
						intent.putExtra("result", true);
						setResult(909, intent);
					}
					finish();
				}
			}else if(result.resultCode == 10003){
				// Code 10003 opens a confirmation dialog whose title is a fixed message followed
				// by the typed number. Confirming it leads to confirmPhoneChange.
				ConfirmDialog d=new PhoneChangeDialog(this, context);
				d.setTitleText("我们将发送验证码短信到这个号码："+phoneEdit.getText().toString());
				d.show();
			} else {
				Toast.makeText(context, "" + result.desc, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClickLeft(View v) {
		if (type == 909) {
			Intent intent = new Intent();
			intent.setClass(this, MyWalletActivity.class);
			intent.putExtra("result", false);
			setResult(909, intent);
		}
		super.onClickLeft(v);
	}

}
