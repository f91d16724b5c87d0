/*
 * Resets a forgotten password after a phone verification code is checked. The get-code button
 * validates the phone number and sends a SendCodeRequest over GET, and the result goes to
 * codeCallback. The next button checks the phone number, the code, the password length and the
 * repeated password in that order. It then sends FindPasswordRequest2 with the MD5 digest of the
 * new password, and the result goes to resetCallback. Every failed check shows a toast and returns
 * before any request is made. The countdown handler, its seconds counter and the callbacks are
 * created with the activity and receive it.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.FindPasswordRequest2;
import com.selrelio.network.request.SendCodeRequest;
import com.selrelio.utils.MD5Util;
import com.selrelio.utils.Utils;

/**
 * 找回密码：校验手机验证码后重新设置密码
 */
public class AccountFindPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneEdit;

    Button getCodeButton;

    EditText verifyCodeEdit;

    EditText passwordEdit;

    EditText againPasswordEdit;

    TextView phoneVerifyProgress;

    Context activityContext;

    /**
     * Starts at 60 when the activity is created.
     */
    int countdownSeconds = 60;

    Handler countdownHandler = new CountdownHandler(this);

    RequestCallback verifyCallback = new VerifyCodeCallback(this);

    /**
     * Each request reports to its own callback object rather than to the activity itself:
     * codeCallback handles the code request and resetCallback handles the reset.
     */
    RequestCallback codeCallback = new VerifyCodeDialogCallback(this);

    RequestCallback resetCallback = new FindPasswordRequestCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Kept so the toasts in onClick have the activity as their context.
        activityContext = this;
        setHeaderTitle(getResources().getString(R.string.forget_password));
        getCodeButton = (Button) findViewById(R.id.get_number_code);
        getCodeButton.setOnClickListener(this);

        findViewById(R.id.right).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
        passwordEdit = (EditText) findViewById(R.id.password_editText);
        againPasswordEdit = (EditText) findViewById(R.id.again_password_editText);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
        phoneVerifyProgress = (TextView) findViewById(R.id.phone_verify_pro);
        findViewById(R.id.next_btn).setOnClickListener(this);
        phoneVerifyProgress = (TextView) findViewById(R.id.phone_verify_pro);
    }

    @Override
    public void onClick(View v) {
        // The R.id.right view is registered in onCreate but has no case here, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.get_number_code:
                String phoneNumber = phoneEdit.getText().toString();

                // Utils.isMobileNO decides the format. A failing number shows the hint view and a
                // toast, and no code is requested.
                if (!Utils.isMobileNO(phoneNumber)) {
                    phoneVerifyProgress.setVisibility(View.VISIBLE);
                    Toast.makeText(activityContext
                            , getResources().getString(R.string.verify_phone_error_desc)
                            , Toast.LENGTH_LONG).show();
                    return;
                }

                if (phoneNumber == null || phoneNumber.equals("")) {
                    phoneVerifyProgress.setVisibility(View.VISIBLE);
                    Toast.makeText(activityContext
                            , getResources().getString(R.string.verify_phone_error_desc)
                            , Toast.LENGTH_LONG).show();
                    return;
                }

                // The code request goes out with HTTP GET, and its result arrives at codeCallback,
                // not at this activity.
                SendCodeRequest sendCodeRequest = new SendCodeRequest(codeCallback);
                sendCodeRequest.setPhone(phoneNumber);
                sendCodeRequest.execute(HttpMethod.get);
                break;
            case R.id.next_btn:
                String mobile = phoneEdit.getText().toString();
                // Unlike the get-code branch, a bad number here only shows a toast and does not
                // show the hint view.
                if (!Utils.isMobileNO(mobile)) {
                    Toast.makeText(activityContext, getResources().getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
                    return;
                }
                String verifyCode = verifyCodeEdit.getText().toString();
                if (verifyCode == null || verifyCode.equals("")) {
                    Toast.makeText(activityContext, getResources().getString(R.string.please_verify_code) + ""
                            , Toast.LENGTH_LONG).show();
                    return;
                }

                String password = passwordEdit.getText().toString();

                // Passwords shorter than 6 characters are refused. For example, "12345" stops here
                // and "123456" passes.
                if (password == null || password.equals("") || password.length() < 6) {
                    Toast.makeText(activityContext, getResources().getString(R.string.please_set_password) + ""
                            , Toast.LENGTH_LONG).show();
                    return;
                }

                String againPassword = againPasswordEdit.getText().toString();

                // The repeated password must match exactly under String.equals, including case and
                // spaces.
                if (!againPassword.equals(password)) {
                    Toast.makeText(activityContext,
                                    "" + getResources().getString(R.string.please_again_password_error)
                            , Toast.LENGTH_LONG).show();
                    return;
                }


                // Only the digest from MD5Util.calc is sent, not the typed password. The arguments
                // go in the order digest, phone, code, after the callback.
                FindPasswordRequest2 resetRequest = new FindPasswordRequest2(resetCallback, MD5Util.calc(password), mobile, verifyCode);
                resetRequest.execute(resetRequest.method);
                break;
        }
    }
}
