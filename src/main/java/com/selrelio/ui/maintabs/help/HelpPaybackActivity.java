/*
 * Lets the user pick or type a reward text and returns it to the caller with result code 4001
 * under EXTRA_INFO1. onCreate reads the current text and helpType. It marks a matching preset as
 * selectedIndex, or puts unmatched text into the edit box, then wires the grid adapter and
 * listeners. confirmPayback takes the text from the checked custom item or the edit box and
 * requires more than two characters.
 */
package com.selrelio.ui.maintabs.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LengthLimitWatcher;
import com.selrelio.ui.view.NoScrollGridView;

public class HelpPaybackActivity extends BaseActivity implements View.OnClickListener {
	EditText contentEdit;
	private NoScrollGridView gridView;
	private TextView tipText;
	String[] options;
	private Button okButton;
	private int helpType = -1;
	/**
	 * When its checked flag is set, its button text is used in place of the edit box.
	 */
	PaybackViewHolder customInput = null;
	String replyText = null;
	/**
	 * -1 means the incoming text matched no preset option.
	 */
	int selectedIndex = -1;

	// 校验回报内容并返回给上一个界面
	static void confirmPayback(HelpPaybackActivity activity) {
		if (activity.customInput != null && activity.customInput.checked) {
			activity.replyText = activity.customInput.contentButton.getText().toString();
		} else {
			activity.replyText = activity.contentEdit.getText().toString();
		}
		if (activity.replyText != null && !activity.replyText.equals("")) {
			// Two characters or fewer is rejected: "红包" fails, while "给个红包" passes.
			if (activity.replyText.length() <= 2) {
				activity.showToastMessage("回报内容必须大于两个字！");
			} else {
				Intent intent = new Intent();
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", activity.replyText);
				// Finishes with 4001 rather than RESULT_OK; HelpEditOtherActivity accepts both.
				activity.setResult(4001, intent);
				activity.finish();
			}
		} else {
			activity.showToastMessage("请选择回报类型或输入回报内容！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_payback);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			replyText = bundle.getString("com.selrelio.solmevex.EXTRA_INFO1");
			helpType = bundle.getInt("com.selrelio.solmevex.EXTRA_INFO2");
		}

		options = new String[] { "给个红包", "请吃东西", "陪喝饮料", "请看电影", "请去旅行", "陪逛街", "陪聊天", "回赠一个礼物", "请打电玩", "献唱一首", "请喝咖啡", "讲个故事", "请唱K", "一周morning call" };

		// Sets selectedIndex to the matching option; if none matches, it stays -1.
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(replyText)) {
				selectedIndex = i;
			}
		}

		tipText = (TextView) findViewById(R.id.id_help_payback_tip);
		if (helpType == 2) {
			tipText.setText("选择一种想要的回报方式");
		}

		contentEdit = (EditText) findViewById(R.id.id_help_payback_content);
		contentEdit.addTextChangedListener(new LengthLimitWatcher(24, contentEdit));

		okButton = (Button) findViewById(R.id.id_btn_ok);
		okButton.setOnClickListener(new PaybackClickListener(this));

		contentEdit.setFocusable(true);
		contentEdit.setOnTouchListener(new PaybackTouchListener(this));
		contentEdit.setOnClickListener(new PaybackResetClickListener(this));

		// The incoming text goes into the edit box only when it is not one of the preset options.
		if (replyText != null && selectedIndex == -1) {
			contentEdit.setText(replyText);
		}

		gridView = (NoScrollGridView) findViewById(R.id.id_help_payback_gridview);
		setHeaderTitle("回报");

		gridView.setAdapter(new PaybackGridAdapter(this));

		gridView.setOnItemClickListener(new PaybackItemClickListener(this));
	}

	

	@Override
	public void onClick(View v) {

	}

}
