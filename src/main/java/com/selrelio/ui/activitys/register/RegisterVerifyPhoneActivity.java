/*
 * Registers an account by phone number. The get-code button validates the number and requests a
 * verification code. The next button validates the number, code and password before posting a
 * RegisterRequest of telephone type. Replies go to RequestCallback fields built with this
 * activity: sendCodeCallback for the code and registerCallback for registration. Leaving the
 * screen goes through the header's left button, because the back key is not passed on.
 */
package com.selrelio.ui.activitys.register;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.PreReg2;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.RegisterRequest;
import com.selrelio.network.request.SendCodeRequest;
import com.selrelio.ui.activitys.my.set.SetAUFeaturesActivity;
import com.selrelio.utils.Logger;
import com.selrelio.utils.Utils;

public class RegisterVerifyPhoneActivity extends BaseActivity implements View.OnClickListener{
	TextView phoneVerifyError;
	Context context;
	EditText phoneEdit,password,verifyCodeEdit;
	Button getCodeButton;
	int countdownSeconds=60;
	Handler timerHandler = new VerifyCodeCountdownHandler(this);

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_number_code:
			String number = phoneEdit.getText().toString();
			// The number must pass Utils.isMobileNO and be non-empty; on failure the inline error
			// label is shown and the method returns, and on success the label is hidden again.
			if (!Utils.isMobileNO(number) || TextUtils.isEmpty(number)) {
				phoneVerifyError.setVisibility(View.VISIBLE);
				Toast.makeText(context, getResources().getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
				return;
			} else {
				phoneVerifyError.setVisibility(View.GONE);
			}
			SendCodeRequest codeRequest = new SendCodeRequest(sendCodeCallback);
			codeRequest.setPhone( number);
			codeRequest.execute(HttpMethod.get);
			break;
		case R.id.next_btn:
			String phoneNumber = phoneEdit.getText().toString();
			// The next button re-checks the number with isMobileNO only and shows a toast, without
			// touching the inline error label.
			if (!Utils.isMobileNO(phoneNumber)) {
				Toast.makeText(context, getResources().getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
				return;
			} 
			String verify_code= verifyCodeEdit.getText().toString();
			// Only an empty code is rejected here; whether the code is correct is left to the
			// server.
			if (verify_code==null||verify_code.equals("")) {
				Toast.makeText(context, ""+getResources().getString(R.string.please_verify_code), Toast.LENGTH_LONG).show();
				return;
			}
			String pwd = password.getText().toString();
			
			// The password needs at least 6 characters, so "abc12" (5) is rejected and "abc123"
			// passes; no other rule is checked.
			if (pwd==null||pwd.equals("")||pwd.length()<6) {
				Toast.makeText(context, ""+getResources().getString(R.string.password_min_sex_number), Toast.LENGTH_LONG ).show();
				return;
			}
			PreReg2 model = new PreReg2();
			model.setCode(verify_code);
			model.setNo(phoneEdit.getText().toString());
			model.setPassword(pwd);
			model.setType(LoginType.telephone.getValue());
			RegisterRequest registerRequest = new RegisterRequest(registerCallback);
			registerRequest.setPreReg2(model);
			registerRequest.execute(HttpMethod.post);
			break;
		case R.id.protocol_text:
			openActivity(SetAUFeaturesActivity.class);
			break;
		}
		
	}
	
	RequestCallback codeResultCallback = new VerifyCodeSendListener(this);
	
	RequestCallback sendCodeCallback = new VerifyCodeResendListener(this);
	
	RequestCallback registerCallback = new RegisterResultListener(this);

	
	@Override
	public void onClickLeft(View view) {
		// Finishes directly without calling super, which makes this the way out of the screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_register_verify_phone);
		phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
		password = (EditText) findViewById(R.id.password_editText);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		phoneVerifyError = (TextView) findViewById(R.id.phone_verify_pro);
		getCodeButton = (Button) findViewById(R.id.get_number_code);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		findViewById(R.id.protocol_text).setOnClickListener(this);
		setHeaderTitle(getResources().getString(R.string.regist_title));
		showLeftButton();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// The back key returns false without reaching super.onKeyDown, so Activity's own back
		// handling is skipped; other keys get the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			 Logger.i("onKeyDown 返回键被禁止了。。。。");	         
			 b = false;
	     } else {
	    	 b = super.onKeyDown(keyCode, event);
	     }
		return b;
	}
}
