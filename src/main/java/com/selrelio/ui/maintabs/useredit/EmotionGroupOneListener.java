/*
 * Maps a check in the first emotion radio group to emotionType 1 or 2 and clears the second group,
 * so one choice spans both groups.
 */
package com.selrelio.ui.maintabs.useredit;

import android.widget.RadioGroup;

import com.selrelio.solmevex.R;

final class EmotionGroupOneListener implements
		RadioGroup.OnCheckedChangeListener {
	final EditEmotionActivity activity;

	EmotionGroupOneListener(EditEmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		// clearCheck fires the other group's listener, and the shared flag makes it return at
		// once, leaving emotionType as set here.
		if (!this.activity.flag) {
			this.activity.flag = true;
			if (group == this.activity.groupOne) {
				activity.groupTwo.clearCheck();
				if (checkedId == R.id.id_rb_emotion1) {
					activity.emotionType = 1;
				} else if (checkedId == R.id.id_rb_emotion2) {
					activity.emotionType = 2;
				}
			}
			this.activity.flag = false;
		}
	}
}
