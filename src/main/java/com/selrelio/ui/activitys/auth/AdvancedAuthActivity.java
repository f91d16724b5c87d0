/*
 * Collects the fields of an advanced-authentication profile. Each row opens an edit, select or
 * real-name upload screen through startActivityForResult. onActivityResult copies the returned
 * value into that row's TextView and into editedUser, the user object taken from JHDDataManager.
 * The finish button checks the seven TextViews in a fixed order and toasts for the first empty
 * one; only when all are filled does it send editedUser through AvatarUploadTask, with
 * AdvancedAuthResultCallback handling the reply. onCreate also queues an
 * AdvancedAuthUserInfoUpdater on TaskExecutor.
 */
package com.selrelio.ui.activitys.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.network.request.AvatarUploadTask;
import com.selrelio.seq.RequestCallback;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.task.TaskExecutor;
import com.selrelio.utils.JHDDataManager;

/** 
 * 高级认证页面.
 */
public class AdvancedAuthActivity extends BaseActivity implements View.OnClickListener {

	
	
	TextView companyView;
	TextView industryView;
	TextView postView;
	TextView incomeView;
	TextView appearView;
	TextView signatureView;
	TextView oauthView;
	
	String[] industryArray;
	String[] postArray;
	String[] incomeArray;
	
	User editedUser;

	/**
	 * Returns the entry equal to value, or "" when none matches; for example {"A","B"} with "B" gives
	 * "B". A null value never matches.
	 */
	private static String findMatch(String[] options, String value) {
		String match = "";
		int i = 0;
		do {
			if(i >= options.length)
				break;
			if(options[i].equals(value)) {
				match = options[i];
				break;
			}
			i++;
		} while(true);
		return match;
	}

	/**
	 * Built as a field initializer, before onCreate runs, and the same instance is reused for
	 * every upload.
	 */
	RequestCallback callback = (new AdvancedAuthResultCallback(this));
		
	/**
	 * A null intent drops the result entirely, including the super call. Request codes: 1 company,
	 * 2 signature, 3 area, 8989 real-name, 11 industry, 22 position, 33 income. The result code
	 * is not checked.
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		if(intent != null){
			super.onActivityResult(requestCode, resultCode, intent);
			String s;
			switch(requestCode){
			default:
				break;
			case 1:
				s = intent.getStringExtra("content");
				// Defaults to true when the extra is missing; true stores Int_Value_One in
				// is_secret and false stores Int_Value_Two.
				boolean flag = intent.getBooleanExtra("select", true);
				// An empty or missing company keeps the old text and field, but the secrecy flag
				// above is still updated.
				if(s != null && !s.equals("")) {
					companyView.setText(s);
					editedUser.company=s;
				}
				if (flag) {
					editedUser.is_secret = editedUser.Int_Value_One;
				}else {
					editedUser.is_secret = editedUser.Int_Value_Two;
				}
				
				break;
			case 2:
				s = intent.getStringExtra("content");
				if(s != null && !s.equals("")){
					signatureView.setText(s);
					editedUser.signature = s;
				}
				break;
			case 3:
				s = intent.getStringExtra("content");
				if(s != null && !s.equals("")){
					appearView.setText(s);
					editedUser.currentArea= s;
				}
				break;
			case 8989:
				String oauthText = intent.getStringExtra("content");
				// Only the label changes here; editedUser is not touched by the real-name result.
				if(oauthText != null){
					oauthView.setText(oauthText);
				}
				break;
			case 11:
				int industryIndex = intent.getIntExtra("select", 0);
				// The index goes straight into industryArray; stored 1-based, as the income below.
				industryView.setText(industryArray[industryIndex]);
				editedUser.industry_type = industryIndex + 1;
				break;
			case 22:
				String post = intent.getStringExtra("content");
				// Unlike the other text cases, the position is applied without checking for null
				// or empty text.
				postView.setText(post);
				editedUser.position = post;
				break;
			case 33:
				int incomeIndex = intent.getIntExtra("select", 0);
				// For example, select 0 shows incomeArray[0] and stores 1; a missing extra reads
				// as 0 and gives the same.
				incomeView.setText(incomeArray[incomeIndex]);
				editedUser.annualIncomeType = incomeIndex + 1;
				break;
			}
		}
	};

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.industry_layout:
			// Sends the label currently shown under "select", or "" when it is not in
			// industryArray, as a string. onActivityResult reads the reply's "select" as an int
			// index.
			intent.putExtra("select", findMatch(industryArray, industryView.getText().toString()));
			intent.putExtra("type", 11);
			intent.setClass(this, AdvancedAuthSelectActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.company_layout:
			intent.putExtra("type", 1);
			intent.putExtra("content", companyView.getText());
			// Sent as an int; AdvancedAuthEditActivity compares it with Int_Value_Two to preset
			// its secrecy toggle.
			intent.putExtra("select", editedUser.is_secret);
			intent.setClass(this, AdvancedAuthEditActivity.class);
			startActivityForResult(intent, 1);
			break;
		
		case R.id.signature_layout:
			intent.putExtra("type", 2);
			intent.putExtra("content", signatureView.getText());
			intent.setClass(this, AdvancedAuthEditActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.ofen_appear_layout:
			intent.putExtra("type", 3);
			intent.putExtra("content", appearView.getText());
			intent.setClass(this, AdvancedAuthEditActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.post_layout:
			// Unlike industry and income, the position is sent as its current text, and the reply
			// brings free text back under "content".
			intent.putExtra("content", postView.getText().toString());
			intent.putExtra("type", 22);
			intent.setClass(this, AdvancedAuthSelectActivity.class);
			startActivityForResult(intent, 22);
			break;
		case R.id.annual_income_layout:
			intent.putExtra("select", findMatch(incomeArray, incomeView.getText().toString()));
			intent.putExtra("type", 33);
			intent.setClass(this, AdvancedAuthSelectActivity.class);
			startActivityForResult(intent, 33);
			break;
		case R.id.advanced_oauth_layout:
			intent.putExtra("type", 2);
			intent.setClass(this, AdvancedAuthRealnameUploadActivity.class);
			intent.putExtra("intoType",222);
			// The reply comes back under request code 8989, which onActivityResult maps to
			// oauthView.
			startActivityForResult(intent, 8989);
			break;
		
		case R.id.finish_btn:
			// The checks stop at the first empty field, so each tap shows at most one toast and
			// sends nothing until all seven are filled.
			if (companyView.getText().equals("")) {
				Toast.makeText(context,
						getResources().getString(R.string.company_hint),
						Toast.LENGTH_LONG).show();
			} else if (industryView.getText().equals("")) {
				Toast.makeText(context,
						getResources().getString(R.string.industry_hint),
						Toast.LENGTH_LONG).show();
			} else if (postView.getText().equals("")) {
				Toast.makeText(
						context,
						getResources().getString(R.string.post_hint),
						Toast.LENGTH_LONG).show();
			} else if (incomeView.getText().equals("")) {
				Toast.makeText(
						context,
						getResources().getString(R.string.annual_income_hint),
						Toast.LENGTH_LONG).show();
			} else if (appearView.getText().equals("")) {
				Toast.makeText(
						context,
						getResources().getString(R.string.ofen_appear_hint),
						Toast.LENGTH_LONG).show();
			} else if (signatureView.getText().equals("")) {
				Toast.makeText(
						context,
						getResources().getString(
								R.string.mine_signature_hint),
						Toast.LENGTH_LONG).show();
			} else if (oauthView.getText().equals("")) {
				Toast.makeText(
						context,
						getResources()
								.getString(R.string.advanced_oauth_please),
						Toast.LENGTH_LONG).show();
			} else {
				// Sends editedUser together with every edit collected in onActivityResult.
				AvatarUploadTask upload = new AvatarUploadTask(callback,editedUser);
				upload.execute(upload.method);
			}
			break;
		default:
			break;
		}
	}
	
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_advanced_auth);
		this.setHeaderTitle(getResources().getString(R.string.advanced_authenticate));
		this.hideHeaderBackButton();
		// Edits from the sub-screens are written into this editedUser.
		editedUser = JHDDataManager.getInstance().getUser();
		industryArray = getResources().getStringArray(R.array.industry_array);
		postArray = getResources().getStringArray(R.array.post_array);
		incomeArray = getResources().getStringArray(R.array.annual_income);
		companyView = (TextView)findViewById(R.id.company_edit);
		industryView = (TextView)findViewById(R.id.industry_edit);
		postView = (TextView)findViewById(R.id.post_edit);
		incomeView = (TextView)findViewById(R.id.annual_income_edit);
		appearView = (TextView)findViewById(R.id.ofen_appear_edit);
		signatureView = (TextView)findViewById(R.id.signature_edit);
		oauthView = (TextView)findViewById(R.id.advanced_oauth_edit);
		findViewById(R.id.company_layout).setOnClickListener(this);
		findViewById(R.id.industry_layout).setOnClickListener(this);
		findViewById(R.id.post_layout).setOnClickListener(this);
		findViewById(R.id.annual_income_layout).setOnClickListener(this);
		findViewById(R.id.ofen_appear_layout).setOnClickListener(this);
		findViewById(R.id.signature_layout).setOnClickListener(this);
		findViewById(R.id.advanced_oauth_layout).setOnClickListener(this);
		findViewById(R.id.finish_btn).setOnClickListener(this);
		// Queued only after editedUser, the three arrays and every view are assigned, so any of
		// them it reads from this activity are already set.
		TaskExecutor.getInstance().execute(
				new AdvancedAuthUserInfoUpdater(this));
	}
}
