/*
 * Maps a check in the second emotion radio group to emotionType 4 or 3 and clears the first group,
 * so one choice spans both groups.
 */
package com.selrelio.ui.maintabs.useredit;

import android.widget.RadioGroup;

import com.selrelio.solmevex.R;

final class EmotionGroupTwoListener implements
		RadioGroup.OnCheckedChangeListener {
	final EditEmotionActivity activity;

	EmotionGroupTwoListener(EditEmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		// Both listeners share the activity's flag, so the callback caused by clearing the other
		// group is skipped and cannot overwrite emotionType.
		if (!this.activity.flag) {
			this.activity.flag = true;
			if (group == activity.groupTwo) {
				activity.groupOne.clearCheck();
				if (checkedId == R.id.id_rb_emotion4) {
					activity.emotionType = 4;
				} else if (checkedId == R.id.id_rb_emotion3) {
					activity.emotionType = 3;
				}
			}
			this.activity.flag = false;
		}
	}
}
