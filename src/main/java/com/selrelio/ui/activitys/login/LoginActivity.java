/*
 * Reads the phone fields or a third-party openid, builds a Login and a User in loginByType,
 * signals loginHandler and POSTs, with this activity as the callback. On result code 0 the User
 * receives the id and token, goes to JHDDataManager, and completeLogin runs on the UI thread
 * through LoginCompletionTask. QQ sign-in goes through TencentLoginListener, which is given this
 * activity; openId must already be set before loginByType runs for a non-phone type, because it is
 * sent as the name. WeChat only sends an auth request here. Each loginByType call replaces
 * loginUser, and the answer handler reads whichever User is current.
 */
package com.selrelio.ui.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Login;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.network.request.LoginRequest;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.register.RegisterActivity;
import com.selrelio.ui.activitys.register.RegisterVerifyPhoneActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;
import com.selrelio.utils.SpfUtil;
import com.selrelio.utils.Utils;

import org.json.JSONObject;

/**
 * Sign-in: phone number and password, or QQ / WeChat. A phone user signs in at once; a QQ user
 * whose openid the server does not know (result code 10003) goes on to RegisterActivity to
 * complete the profile. Links to registration and password recovery. Started with the extra
 * "exitToLogin" after a sign-out.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
	/**
	 * Set to this in onCreate and used as the context for toasts and session calls.
	 */
	Context activityContext;
	/**
	 * Hidden again on every outcome: failure, a non-zero result, a caught exception, or
	 * completeLogin.
	 */
	View loadingView;
	Object qqAuthData;
	/**
	 * The third-party openid; sent as the login name for non-phone types and passed to
	 * RegisterActivity on code 10003.
	 */
	String openId;
	String expiresIn;
	// holds the QQ access token (see TencentLoginListener)
	String weixinAccessToken;
	private EditText phoneEdit, passwordEdit;
	private LoginHandler loginHandler;
	private User loginUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.activity_login);
		setTitle(R.string.login);
		showHeader();
		loginHandler = new LoginHandler(this, Looper.getMainLooper());
		loadingView = findViewById(R.id.loading_view);
		phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
		passwordEdit = (EditText) findViewById(R.id.password_editText);
		// the phone of the last phone user who signed out
		phoneEdit.setText((String) SpfUtil.getValue(this, "CURRENT_LOGIN_PHONE_NUMBER", ""));
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.register_text).setOnClickListener(this);
		findViewById(R.id.forget_password_text).setOnClickListener(this);
		findViewById(R.id.qq_login_btn).setOnClickListener(this);
		findViewById(R.id.weixin_login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// The same rules as FindPasswordActivity: a valid mobile number and at least six
			// characters.
			if (!Utils.isMobileNO(phoneEdit.getText().toString())) {
				Toast.makeText(activityContext, getString(R.string.verify_phone_error_desc), Toast.LENGTH_LONG).show();
			} else if (passwordEdit.getText().length() < 6) {
				Toast.makeText(activityContext, getString(R.string.password_min_sex_number), Toast.LENGTH_LONG).show();
			} else {
				Utils.hideKeyboard(this);
				loginByType(LoginType.telephone.getValue());
			}
			break;
		case R.id.register_text:
			openActivity(RegisterVerifyPhoneActivity.class);
			break;
		case R.id.forget_password_text:
			openActivity(FindPasswordActivity.class);
			break;
		case R.id.qq_login_btn:
			Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			JHDDataManager.getInstance().setTencent(tencent);
			tencent.login(this, "all", new TencentLoginListener(this, this));
			break;
		case R.id.weixin_login_btn:
			IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
			wxApi.registerApp("YOUR_WX_APP_ID");
			// Without the app installed no request is sent; only a toast is shown.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(activityContext, getString(R.string.no_we_chat_app), Toast.LENGTH_LONG).show();
			} else {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "login";
				// Nothing in this class receives the WeChat reply; this code only sends the
				// request.
				wxApi.sendReq(req);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * POSTs /login: the phone number and password for a phone user, the openid for the others.
	 */
	void loginByType(int type) {
		// A fresh User for each attempt; the answer handler fills in its id and token.
		loginUser = new User();
		loginUser.login_type = type;
		Login login = new Login();
		if (type == LoginType.telephone.getValue()) {
			String password = passwordEdit.getText().toString();
			loginUser.mobilePhone = phoneEdit.getText().toString();
			// The User keeps the MD5 of the password, while the Login that is sent carries the
			// plain text.
			loginUser.password = MD5Util.calc(password);
			login.setName(loginUser.mobilePhone);
			login.setPassword(password);
		} else {
			// For non-phone types only the openid identifies the user, and no password is sent.
			loginUser.openid = openId;
			login.setName(openId);
		}
		login.setNameType(type);
		login.setTime(System.currentTimeMillis());
		loginHandler.sendEmptyMessage(2);
		LoginRequest request = new LoginRequest(this);
		request.setLogin(login);
		request.execute(HttpMethod.post);
	}

	/**
	 * Opens the main tabs once the session is stored.
	 */
	void completeLogin() {
		loadingView.setVisibility(View.GONE);
		startActivity(new Intent(this, MainTabActivity.class));
		finish();
	}

	@Override
	public void requestStart() {
	}

	@Override
	public void requestLoading(long count, long current, boolean update) {
	}

	@Override
	public void requestResultFailure(HttpException requestError, String response) {
		loadingView.setVisibility(View.GONE);
		Toast.makeText(activityContext, response, Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		try {
			JSONObject json = new JSONObject(response.result);
			Result result = new Result();
			result.parseJson(json);
			// Code 0 means signed in; the id comes from the parsed Result and the token straight
			// from the JSON.
			if (result.resultCode == 0) {
				loginUser.userID = result.userID;
				loginUser.access_token = json.optString("access_token");
				JHDDataManager.getInstance().loginSuccessGetUserInfoForMain(activityContext, loginUser);
				// A QQ user gets the tencent_login flag instead of the session flag.
				if (loginUser.login_type == LoginType.qq.getValue()) {
					SpfUtil.setValue(activityContext, "tencent_login", true);
				} else {
					SessionPrefs.setLoginSuccess(true);
				}
				// Returns early so the loading view stays visible until completeLogin hides it.
				runOnUiThread(new LoginCompletionTask(this));
				return;
			} else if (result.resultCode == 10003 && loginUser.login_type != LoginType.telephone.getValue()) {
				// not registered yet: complete the profile, which registers and signs in
				Intent intent = new Intent(this, RegisterActivity.class);
				// The User carries the type and openid; putExtra accepts it only as a Serializable
				// or Parcelable.
				intent.putExtra("user", loginUser);
				intent.putExtra("openid", openId);
				startActivity(intent);
			} else {
				Toast.makeText(activityContext, result.desc, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activityContext, getString(R.string.server_failure_text), Toast.LENGTH_LONG).show();
		}
		// Reached on every path except success, including the caught exceptions.
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// after a sign-out the screens behind belong to the old session: Back leaves the app
		if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().hasExtra("exitToLogin")) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
