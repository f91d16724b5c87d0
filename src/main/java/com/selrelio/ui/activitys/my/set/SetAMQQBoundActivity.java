/*
 * Builds its layout in code: a status line and a bind button. The status line is drawn from the
 * stored openid. The button starts QQ sign-in with this activity as listener, and onComplete
 * stores the returned credentials in prefs and redraws the status. Errors and cancellation only
 * show a toast.
 */
package com.selrelio.ui.activitys.my.set;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SpfUtil;

import org.json.JSONObject;

/**
 * QQ binding of the account: shows whether a QQ account is bound (the QQ sign-in credentials
 * kept in the prefs tencent_openid / tencent_access_token / tencent_expires_in, as
 * login/TencentLoginListener keeps them) and binds one through QQ sign-in.
 */
public class SetAMQQBoundActivity extends BaseActivity implements View.OnClickListener, IUiListener {
	private TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.qq_login);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		statusView = new TextView(this);
		statusView.setPadding(0, 60, 0, 60);
		layout.addView(statusView);
		Button bindButton = new Button(this);
		bindButton.setText(R.string.set_am_bind_qq);
		bindButton.setOnClickListener(this);
		layout.addView(bindButton);
		setContentView(layout);
		showStatus();
	}

	private void showStatus() {
		String openid = (String) SpfUtil.getValue(this, "tencent_openid", "");
		// A null or empty openid counts as unbound; any other value counts as bound.
		statusView.setText(openid != null && openid.length() > 0 ? R.string.set_am_qq_bound : R.string.set_am_qq_unbound);
	}

	@Override
	public void onClick(View v) {
		// A new Tencent instance is made on each click and handed to JHDDataManager before login
		// starts, with the "all" scope.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		JHDDataManager.getInstance().setTencent(tencent);
		tencent.login(this, "all", this);
	}

	@Override
	public void onComplete(Object result) {
		JSONObject res = (JSONObject) result;
		// isNull is true both for a missing key and for a JSON null. If any of the three values is
		// absent, nothing is stored, so the prefs never hold only some of the credentials.
		if (res == null || res.isNull("openid") || res.isNull("access_token") || res.isNull("expires_in")) {
			Toast.makeText(this, "返回为空,登录失败", Toast.LENGTH_LONG).show();
			return;
		}
		SpfUtil.setValue(this, "tencent_openid", res.optString("openid"));
		// expires_in is multiplied by 1000 and added to the current time, so the pref holds an
		// absolute expiry in milliseconds. For example, 7776000 gives now plus 7,776,000,000 ms.
		SpfUtil.setValue(this, "tencent_expires_in", System.currentTimeMillis() + res.optLong("expires_in") * 1000);
		SpfUtil.setValue(this, "tencent_access_token", res.optString("access_token"));
		Toast.makeText(this, "QQ授权成功！", Toast.LENGTH_LONG).show();
		showStatus();
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(this, "onError" + e.errorDetail, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(this, "onCancel!", Toast.LENGTH_LONG).show();
	}
}
