/*
 * Collects a password in a GridPasswordView and drives one of three server calls: checking the old
 * password, replacing it with a new one, or setting a pay password for the first time. The mode
 * comes from the "type" extra of the launching intent: 111 for editing, 113 for first-time setup.
 * The static helpers read the stored password and confirmPassword fields, hash them with
 * MD5Util.calc and start a request. Each request is kept in a field so its sequence can be matched
 * later. Every reply lands in requestResultSuccess, which tells them apart by comparing each
 * stored request's sequence with the seq in the reply.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Account;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.SetPasswordRequest;
import com.selrelio.network.request.UpdatePasswordRequest;
import com.selrelio.network.request.VerifyPasswordRequest;
import com.selrelio.ui.view.passwordview.GridPasswordView;
import com.selrelio.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordInputPageActivity extends BaseActivity implements RequestCallback {
    Account account;
    TextView promptText;
    GridPasswordView passwordInput;
    boolean requesting = false;
    /**
     * 111 selects editing and 113 first-time setup; any other value leaves the header title and
     * prompt text unset.
     */
    int type;
    /**
     * When changing, password holds the old entry and confirmPassword the new one; when setting,
     * only confirmPassword is sent.
     */
    String password;
    String confirmPassword;

    SetPasswordRequest setRequest;
    VerifyPasswordRequest verifyRequest;
    UpdatePasswordRequest changeRequest;

    /**
     * Checks the entered old password.
     */
    static void verifyOldPassword(PasswordInputPageActivity activity) {
        // Only the hash is sent, and the reply is recognised by verifyRequest's sequence.
        activity.verifyRequest = new VerifyPasswordRequest(activity, MD5Util.calc(activity.password));
        activity.verifyRequest.execute(activity.verifyRequest.method);
    }

    /**
     * Replaces the old password with the new one.
     */
    static void changePassword(PasswordInputPageActivity activity) {
        // The old password's hash goes first and the new password's hash second.
        activity.changeRequest = new UpdatePasswordRequest(activity, MD5Util.calc(activity.password),
                MD5Util.calc(activity.confirmPassword));
        activity.changeRequest.execute(activity.changeRequest.method);
    }

    /**
     * Sets the pay password for the first time.
     */
    static void setPayPassword(PasswordInputPageActivity activity) {
        // This reads confirmPassword, so the confirmed entry must be stored there before the call.
        activity.setRequest = new SetPasswordRequest(activity, MD5Util.calc(activity.confirmPassword));
        activity.setRequest.execute(activity.setRequest.method);
    }

    @Override
    public void onClickLeft(View v) {
        Intent intent = new Intent();
        switch (type) {
            // For first-time setup the wallet receives result code 113 with result false, meaning
            // no password was set. Other types skip straight to the base back handling.
            case 113:
                intent.setClass(this, MyWalletActivity.class);
                intent.putExtra("result", false);
                setResult(113, intent);
                finish();
                break;
            default:
                break;
        }
        // The base back handling still runs after finish() in the 113 case.
        super.onClickLeft(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_input_page);
        promptText = (TextView) findViewById(R.id.password_prompt_text);
        passwordInput = (GridPasswordView) findViewById(R.id.password_prompt_edit);
        passwordInput.setPasswordListener(new PasswordChangedListener(this));
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 111:
                setHeaderTitle(getResources().getString(R.string.edit_password));
                promptText.setText(getResources().getString(R.string.input_old_password));
                break;
            case 113:
                setHeaderTitle(getResources().getString(R.string.set_pay_passwrod));
                promptText.setText(getResources().getString(R.string.set_pay_passwrod));
                break;
            default:
                break;
        }

        if (null != getIntent()) {
            // The account is taken from the "account" extra put in by the launching screen, as
            // PasswordManagerActivity does.
            account = (Account) getIntent().getExtras().get("account");
        }
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestResultSuccess(ResponseInfo<String> response) {
        Result result = new Result();
        try {
            result.parseJson(new JSONObject(response.result));
            // Replies are matched in a fixed order (set, then change, then verify). A reply whose
            // seq matches none of the stored requests is dropped without any message.
            if (null != setRequest && setRequest.sequence.equals(result.seq)) {
                // 60002 counts as success for both setting and changing.
                if (result.resultCode == 60002) {
                    Toast.makeText(context, result.desc, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(this, MyWalletActivity.class);
                    intent.putExtra("result", true);
                    // Code 113 with result true tells the wallet screen that the pay password now
                    // exists.
                    setResult(113, intent);
                    finish();
                } else {
                    Toast.makeText(context, result.desc, Toast.LENGTH_LONG).show();
                }
            } else if (null != changeRequest && changeRequest.sequence.equals(result.seq)) {
                if (result.resultCode == 60002) {
                    Toast.makeText(context, result.desc, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(context, result.desc, Toast.LENGTH_LONG).show();
                    // After a failed change the grid is cleared and the prompt asks for the old
                    // password again, so the user starts over from verification.
                    passwordInput.clearPassword();
                    promptText.setText(getResources().getString(R.string.input_old_password));
                }
            } else if (null != verifyRequest && verifyRequest.sequence.equals(result.seq)) {
                // 60013 marks the old password as accepted; passwordHandler receives message 1 for
                // that and message 2 for any other code.
                if (result.resultCode == 60013) {
                    passwordHandler.sendEmptyMessage(1);
                } else {
                    passwordHandler.sendEmptyMessage(2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON shows the generic server failure text.
            Toast.makeText(context, getString(R.string.server_failure_text), Toast.LENGTH_LONG).show();
        }
    }

    Handler passwordHandler = new PasswordInputHandler(this);

    @Override
    public void requestResultFailure(HttpException error, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void requestLoading(long count, long current, boolean mayMd5Pwd) {
    }


}
