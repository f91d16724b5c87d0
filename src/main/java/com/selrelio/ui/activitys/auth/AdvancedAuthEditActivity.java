/*
 * A single text editor reused for several profile fields, chosen by the "type" extra: 1 company
 * with a secrecy toggle, 2 signature, 3 frequent area, 4 hometown, 5 nickname. Each type sets its
 * own hint and title, and types 2 to 5 also get a length watcher. The right button rejects empty
 * text, then onClickLeft returns the text under "content" and finishes, with the type as the
 * result code. For type 1 it also returns "select". The caller's "content" extra prefills the box.
 */
package com.selrelio.ui.activitys.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LengthLimitWatcher;
import com.selrelio.utils.JHDDataManager;

/**
 * 输入具体高级认证公司等信息界面.
 */
public class AdvancedAuthEditActivity extends BaseActivity implements View.OnClickListener {

	EditText editText;
	ImageView selectImage;
	RelativeLayout secretLayout;
	/**
	 * Starts true; for type 1 onCreate resets it from the caller's "select" extra, and only type 1
	 * sends it back.
	 */
	boolean selected = true;

	private int type;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_image:
			// Each tap flips selected and swaps the drawable: selector_pressed means true,
			// selector_normal false.
			if (selected) {
				selectImage.setImageDrawable(getResources().getDrawable(
						R.drawable.selector_normal));
				selected = false;
			} else {
				selectImage.setImageDrawable(getResources().getDrawable(
						R.drawable.selector_pressed));
				selected = true;
			}
			break;
		case R.id.right:
			// Empty text only shows a toast; any other text takes the same path as onClickLeft.
			if (editText.getText().toString().equals("")) {
				Toast toast = Toast.makeText(context,"请填写内容！",Toast.LENGTH_LONG);
				toast.show();
			} else {
				onClickLeft(v);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClickLeft(View v) {
		String mString = editText.getText().toString();
		// Only the nickname has a minimum: "A" toasts and stays, "AB" is returned. Other types
		// return even empty text when this method is called directly.
		if(type==5 && mString.length()<2) {
			showToastMessage("昵称最少2个字！");
		}else{
			Intent i = new Intent();
			i.putExtra("content", mString);
			if (type == 1) {
				i.putExtra("select", selected);
			}
			// The type itself is sent as the result code rather than RESULT_OK.
			setResult(type, i);
			finish();
			// Runs after finish(), so the activity is already finishing when the base handling
			// happens.
			super.onClickLeft(v);
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_advanced_auth_edit_page);
		secretLayout = (RelativeLayout) findViewById(R.id.secret_layout);
		editText = (EditText) findViewById(R.id.edit_text);
		selectImage = (ImageView) findViewById(R.id.select_image);
		selectImage.setOnClickListener(this);
		editText.setOnEditorActionListener(new AdvancedAuthEditorActionListener(this));
		// A missing type reads as 0, which matches no case: no hint, title or length watcher is
		// set.
		type = getIntent().getIntExtra("type", 0);
		switch (this.type) {
		default:
			break;
		case 1:
			secretLayout.setVisibility(View.VISIBLE);
			editText.setHint(getResources().getString(R.string.company_hint));
			setHeaderTitle(getResources().getString(R.string.company));
			// Only a "select" equal to Int_Value_Two starts the toggle unchecked; any other value
			// leaves it checked.
			if (getIntent().getIntExtra("select", 0) == JHDDataManager
					.getInstance().getUser().Int_Value_Two) {
				selectImage.setImageDrawable(getResources().getDrawable(
						R.drawable.selector_normal));
				selected = false;
			} else {
				selectImage.setImageDrawable(getResources().getDrawable(
						R.drawable.selector_pressed));
				selected = true;
			}
			break;
		case 2:
			secretLayout.setVisibility(View.GONE);
			editText.setHint(getResources().getString(
					R.string.mine_signature_hint));
			setHeaderTitle(getResources().getString(R.string.edit_signature));
			editText.addTextChangedListener(new LengthLimitWatcher(40, editText));
			break;
		case 3:
			secretLayout.setVisibility(View.GONE);
			editText.setHint(getResources().getString(R.string.ofen_appear_hint));
			setHeaderTitle(getResources().getString(R.string.ofen_appear));
			editText.addTextChangedListener(new LengthLimitWatcher(40, editText));
			break;
		case 4:
			secretLayout.setVisibility(View.GONE);
			editText.setHint("请输入你的故乡");
			setHeaderTitle("故乡");
			editText.addTextChangedListener(new LengthLimitWatcher(40, editText));
			break;
		case 5:
			secretLayout.setVisibility(View.GONE);
			editText.setHint("请输入你的昵称");
			setHeaderTitle("昵称");
			// The nickname gets 24 as its limit, while types 2 to 4 get 40.
			editText.addTextChangedListener(new LengthLimitWatcher(24, editText));
			break;
		}
		String s = getIntent().getStringExtra("content");
		// Empty or missing content leaves the box empty so the hint shows.
		if (s != null && !s.equals("")) {
			editText.setText(s);
		}
	}
}
