/*
 * Wallet top-up screen. It shows the amount chosen earlier, lets the user pick WEIXIN, ALI or
 * UNION, and posts a RECHARGE order for the user id given at launch. The flow mirrors
 * JHDPayActivity without a balance option or password: WalletRechargeCallback takes the server
 * reply, a WeChat outcome is picked up in onResume from the response kept in JHDDataManager, and
 * other outcomes arrive as a pay_result extra. Success finishes with RESULT_OK and an empty
 * intent, which WalletRechargeActivity, having started this screen with code 10, passes on.
 */
package com.selrelio.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lidroid.xutils.http.RequestParams;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.ReqPayway;
import com.selrelio.entity.ReqTradeType;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.Utils;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class JHDWalletRechargeActivity extends BaseActivity implements View.OnClickListener {
	private IWXAPI wxApi;
	private CheckBox wxpayCb, alipayCb;
	private CheckBox uppayCb;
	private TextView amountText;
	/**
	 * Starts at 2, so confirming without tapping a row requests a WEIXIN recharge.
	 */
	int payType = 2;
	/**
	 * Taken from the userid extra and sent as opposite_id, alongside the session user's id as
	 * user_id.
	 */
	private String userId;
	
	/**
	 * Launches with request code 10; extras carries the amount text that is shown and sent, and
	 * userid carries the target id.
	 */
	public static void start(Activity activity, String extras, String userId) {
		Intent intent = new Intent(activity, JHDWalletRechargeActivity.class);
		intent.putExtra("extras", extras);
		intent.putExtra("userid", userId);
		activity.startActivityForResult(intent, 10);
	}

	/**
	 * Same body as a payment without the password and trade_entity_id; trade_name is the recharge
	 * string.
	 */
	private void requestRecharge(String userId, String amount, ReqPayway payway, 
			ReqTradeType tradeType) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", JHDDataManager.getInstance().getUser() == null ? ""
					: JHDDataManager.getInstance().getUser().userID);
			json.put("opposite_id", userId);
			json.put("device", "ANDROID");
			json.put("ip", Utils.getPsdnIp());
			JSONObject jsonInfo = new JSONObject();
			jsonInfo.put("amount", amount);
			jsonInfo.put("payway", payway);
			jsonInfo.put("trade_type", tradeType);
			jsonInfo.put("trade_name",
					getResources().getString(R.string.recharge));
			json.put("transaction_detail", jsonInfo);
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		// Credentials go in the query with a fresh seq per call; the dialog opens before
		// WalletRechargeCallback takes the reply.
		String url = "http://" + AppConfig.serverHost + ":80"
				+ "/v1/account/transaction/recharge"
				+ "?seq=" + SeqGenerator.generateSeq() + "&user_id="
				+ JHDDataManager.getInstance().getUser().userID
				+ "&access_token="
				+ JHDDataManager.getInstance().getUser().access_token;

		DialogUtil.creatDialog(this);
		HttpUtil.getInstance().httpRequest(HttpMethod.post, url, params,
				new WalletRechargeCallback(this));
	}

	/**
	 * Keeps at most one box checked, in step with payType; no row on this screen selects type 1,
	 * which clears all three.
	 */
	private void selectPayType(int type) {
		switch (type) {
		case 1:
			wxpayCb.setChecked(false);
			alipayCb.setChecked(false);
			uppayCb.setChecked(false);
			payType = 1;
			break;
		case 2:
			wxpayCb.setChecked(true);
			alipayCb.setChecked(false);
			uppayCb.setChecked(false);
			payType = 2;
			break;
		case 3:
			wxpayCb.setChecked(false);
			alipayCb.setChecked(true);
			uppayCb.setChecked(false);
			payType = 3;
			break;
		case 4:
			wxpayCb.setChecked(false);
			alipayCb.setChecked(false);
			uppayCb.setChecked(true);
			payType = 4;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wxpay:
			selectPayType(2);
			break;
		case R.id.rl_alipay:
			selectPayType(3);
			break;
		case R.id.rl_uppay:
			selectPayType(4);
			break;
		// The amount is read from the text view at confirm time, e.g. "50" if the screen was
		// launched with extras "50", and sent as a string.
		case R.id.confirm_pay:
			if (payType > 0) {
				switch (payType) {
				case 2:
					// A WeChat top-up is requested only when the app is installed; otherwise a
					// toast is shown and nothing is sent.
					if (wxApi.isWXAppInstalled()) {
						requestRecharge(userId, amountText.getText().toString(), ReqPayway.WEIXIN,
								ReqTradeType.RECHARGE);
					} else {
						JHDToast.showToast(this, R.string.no_we_chat_app, false, JHDToast.ToastStatus.OK);
					}
					break;
				case 3:
					requestRecharge(userId, amountText.getText().toString(), ReqPayway.ALI,
							ReqTradeType.RECHARGE);
					break;
				case 4:
					requestRecharge(userId, amountText.getText().toString(), ReqPayway.UNION,
							ReqTradeType.RECHARGE);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same mapping as JHDPayActivity.startWxPay: reply fields go into a PayReq, absent keys become
	 * empty strings, and the app is registered just before sending.
	 */
	public final void startWxPay(JSONObject result) {
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = result.optString("partnerid");
		req.prepayId = result.optString("prepayid");
		req.packageValue = result.optString("packageValue");
		req.nonceStr = result.optString("noncestr");
		req.timeStamp = result.optString("timestamp");
		req.sign = result.optString("sign");
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(req);
	}

	/**
	 * The intent has no extras, so the caller learns only that the top-up succeeded.
	 */
	public final void onPaySuccess() {
		JHDToast.showToast(this, R.string.pay_success, false, JHDToast.ToastStatus.OK);
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is treated as a payment outcome; the result is matched ignoring case,
		// and unknown values do nothing.
		if (RESULT_OK == resultCode && data != null) {
				String payResult = data.getExtras().getString(
						"pay_result");
				if ("success".equalsIgnoreCase(payResult)) {
					onPaySuccess();
				} else if ("fail".equalsIgnoreCase(payResult)) {
					JHDToast.showToast(this, R.string.pay_fail, false,
							JHDToast.ToastStatus.OK);
				} else if ("cancel".equalsIgnoreCase(payResult)) {
					JHDToast.showToast(this,
							R.string.user_canceled_the_payment, false,
									JHDToast.ToastStatus.OK);
				}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jhd_wallet);
		// Created and registered once here; startWxPay sends through this object.
		wxApi = WXAPIFactory.createWXAPI(context, null);
		wxApi.registerApp("YOUR_WX_APP_ID");
		amountText = ((TextView) findViewById(R.id.money));
		findViewById(R.id.confirm_pay).setOnClickListener(this);
		findViewById(R.id.rl_wxpay).setOnClickListener(this);
		findViewById(R.id.rl_alipay).setOnClickListener(this);
		findViewById(R.id.rl_uppay).setOnClickListener(this);
		wxpayCb = (CheckBox) findViewById(R.id.wxpay_cb);
		alipayCb = (CheckBox) findViewById(R.id.alipay_cb);
		uppayCb = (CheckBox) findViewById(R.id.uppay_cb);
		setTitle(R.string.pay);
		initBackButton();
		// Without an intent the amount text is left unchanged and userId stays null.
		if (getIntent() != null) {
			amountText.setText(getIntent().getStringExtra("extras"));
			userId = getIntent().getStringExtra("userid");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the stored response on stop keeps onResume from acting on a WeChat reply seen
		// before the stop.
		JHDDataManager.getInstance().setWXBaseResp(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// type 5 is a WeChat pay response, errCode 0 a paid one
		if (JHDDataManager.getInstance().getWXBaseResp() != null
				&& JHDDataManager.getInstance().getWXBaseResp().getType() == 5
				&& JHDDataManager.getInstance().getWXBaseResp().errCode == 0) {
			onPaySuccess();
		}
	}
}
