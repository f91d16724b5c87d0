/*
 * Edits a user's remark name. start launches it for a result with request code 1002, passing the
 * nick, the current remark and an extras string. onCreate shows the nick, prefills the remark and
 * caps its length with a LengthLimitWatcher of 24. The save button in the header hands this
 * activity to RemarkSubmitListener, which is why remarkEdit and extras are package-visible.
 */
package com.selrelio.ui.maintabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LengthLimitWatcher;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {
	private TextView nickView;
	EditText remarkEdit;
	private ImageView clearButton;
	String extras;

	// 启动修改备注Activity
	public static void start(Activity activity, String nick, String remark,
			String extras) {
		Intent intent = new Intent(activity, RemarkActivity.class);
		intent.putExtra("nick", nick);
		intent.putExtra("remark", remark);
		intent.putExtra("extras", extras);
		activity.startActivityForResult(intent, 1002);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The delete icon clears the whole remark field at once.
		case R.id.delete:
			remarkEdit.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_remark);
		nickView = (TextView) findViewById(R.id.nick);

		remarkEdit = (EditText) findViewById(R.id.et_remark_name);
		clearButton = (ImageView) findViewById(R.id.delete);
		clearButton.setOnClickListener(this);
		remarkEdit.addTextChangedListener(new LengthLimitWatcher(24,
				remarkEdit));
		setTitle(R.string.remark_name);

		// A missing string extra comes back as null, which leaves the text view or field empty and
		// extras null.
		if (getIntent() != null) {
			nickView.setText(getIntent().getStringExtra("nick"));
			remarkEdit.setText(getIntent().getStringExtra("remark"));
			extras = getIntent().getStringExtra("extras");
		}
		setHeaderRightText(getResources().getString(R.string.save),
				new RemarkSubmitListener(this));
	}
}
