/*
 * Shows the current emotion status as one of four radio buttons split over two RadioGroups and
 * returns the status code as an int under result code 4001. onCreate checks the button for the
 * incoming code and then attaches one listener to each group, each built with this activity.
 * onClickLeft returns emotionType.
 */
package com.selrelio.ui.maintabs.useredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;

public class EditEmotionActivity extends BaseActivity implements View.OnClickListener {
	private String[] emotionStatuses;// 情感状态

	RadioGroup groupOne;
	RadioGroup groupTwo;
	int emotionType = -1;
	Boolean flag = false;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onClickLeft(View v) {
		Intent data = new Intent();
		data.putExtra("com.selrelio.solmevex.EXTRA_INFO1", emotionType);
		setResult(4001, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_emotion);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			emotionType = bundle.getInt("com.selrelio.solmevex.EXTRA_INFO1");
		}

		emotionStatuses = getResources().getStringArray(R.array.emotion_status);

		groupOne = (RadioGroup) findViewById(R.id.id_rb_group1);
		groupTwo = (RadioGroup) findViewById(R.id.id_rb_group2);

		// Codes 1 and 2 are in the first group and 3 and 4 in the second; checking one group
		// clears the other, so only one button shows as selected. Any other code, such as the
		// default -1, leaves both groups unchecked.
		switch (emotionType) {
		case 1:
			groupOne.check(R.id.id_rb_emotion1);
			groupTwo.clearCheck();
			break;
		case 2:
			groupOne.check(R.id.id_rb_emotion2);
			groupTwo.clearCheck();
			break;
		case 3:
			groupTwo.check(R.id.id_rb_emotion3);
			groupOne.clearCheck();
			break;
		case 4:
			groupTwo.check(R.id.id_rb_emotion4);
			groupOne.clearCheck();
			break;
		}

		// The listeners are attached after the first check, so setting the starting selection does
		// not reach them.
		groupOne.setOnCheckedChangeListener(new EmotionGroupOneListener(this));

		groupTwo.setOnCheckedChangeListener(new EmotionGroupTwoListener(this));
		setHeaderTitle("情感状态");
	}

}
