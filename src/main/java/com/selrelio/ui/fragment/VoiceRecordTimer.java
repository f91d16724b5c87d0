/*
 * Runs every 300 ms during a voice recording to enforce a 60 second limit and to show a countdown
 * during the last 10 seconds.
 */
package com.selrelio.ui.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.selrelio.solmevex.R;

final class VoiceRecordTimer implements Runnable {

	final VoiceTouchListener touchListener;

	VoiceRecordTimer(VoiceTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void run() {
		// Rescheduling first keeps the timer running until VoiceTouchListener removes it on
		// release or cancel.
		touchListener.fragment.handler.postDelayed(touchListener.amplitudeTimer, 300);
		int ratio = touchListener.recorder.getMaxAmplitude() / 600;
		int db = 0;// 分贝
		if (ratio > 1) {
			db = (int) (20 * Math.log10(ratio));//这里要用Math的log10的方法求解音频振幅的分贝值
		}
		// Elapsed time uses uptimeMillis, the same clock that recordStartTime was taken from.
		long cost = SystemClock.uptimeMillis() - touchListener.recordStartTime;
		if (cost >= 60000) {// 超过60秒，停止
			long curTime = SystemClock.uptimeMillis();
			MotionEvent cancelEvent = MotionEvent.obtain(curTime, curTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
			touchListener.fragment.rootView.dispatchTouchEvent(cancelEvent);
			// The synthetic event is recycled right after dispatch because MotionEvent.obtain
			// takes it from a shared pool.
			cancelEvent.recycle();
		} else if (cost >= 60000 - 10000) {// 60秒前10秒提示
			// Example: a cost of 52300 gives (60000 - 52300) / 1000 = 7 seconds in the hint.
			touchListener.fragment.recordingHint.setText(touchListener.fragment.getString(R.string.audio_count_down, ((60000 - cost) / 1000)));
		}
	}
}
