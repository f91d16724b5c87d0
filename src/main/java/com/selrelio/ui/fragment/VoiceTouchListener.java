/*
 * Push-to-talk handler for the chat voice button. ACTION_DOWN starts a MediaRecorder that writes
 * AAC into the user's record cache directory, holds the fragment's wake lock and starts
 * VoiceRecordTimer. ACTION_MOVE switches the hint depending on whether the finger is above the
 * button. ACTION_UP or ACTION_CANCEL stops everything and either discards the file or sends it as
 * a voice message with its length in seconds. recorder is non-null only while a recording runs,
 * and VoiceRecordTimer reads both it and recordStartTime.
 */
package com.selrelio.ui.fragment;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.message.VoicePlayClickListener;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.ToastUtils;
import com.selrelio.utils.Utils;

import java.io.File;
import java.io.IOException;

final class VoiceTouchListener implements View.OnTouchListener {

	final BaseChatFragment fragment;

	VoiceRecordTimer amplitudeTimer;
	MediaRecorder recorder;
	private String recordFileName = "";
	private long pressTime;
	private long recordEndTime;
	long recordStartTime;
	private String recordFilePath;
	
	VoiceTouchListener(BaseChatFragment fragment) {
		this.fragment = fragment;
		recordFileName = "";
        amplitudeTimer = new VoiceRecordTimer(this);
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Without external storage the press is refused and not consumed.
			if (!Utils.isExitsSdcard()) {
				String hint = fragment.getResources().getString(
						R.string.Send_voice_need_sdcard_support);
				Toast.makeText(fragment.getActivity(), hint, Toast.LENGTH_SHORT).show();
				return false;
			}

			// A new recording starts only when none is running and at least 500 ms have passed
			// since the last start, so quick repeated presses are ignored.
			if (recorder == null
					&& (SystemClock.uptimeMillis() - pressTime >= 500)) {

				fragment.speakTextView.setText(R.string.loosen_the_end);
				try {
					v.setPressed(true);
					fragment.wakeLock.acquire();
					// Stops any voice message that is playing so that playback does not overlap
					// the recording.
					if (VoicePlayClickListener.playing) {
						VoicePlayClickListener.current.stopPlaying();
					}

					fragment.recordingContainer.setVisibility(View.VISIBLE);
					fragment.recordingHint.setText(fragment.getString(R.string.move_up_to_cancel));
					// All three timestamps start at the same uptime value; recordStartTime drives
					// both the timer and the length check on release.
					recordEndTime = recordStartTime = pressTime = SystemClock.uptimeMillis();
					recorder = new MediaRecorder();
					// MediaRecorder needs the audio source set before the output format, and the
					// format before the encoder and the output file; prepare must come before
					// start.
					recorder.setAudioSamplingRate(44100);
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					// The file name is the wall-clock time in milliseconds plus ".aac", placed in
					// the current user's record cache directory, which is created first if it is
					// missing.
					recordFileName = String.valueOf(System.currentTimeMillis()) + ".aac";
					recordFilePath = FileUtil.getUserRecordCacheDir(String.valueOf(JHDDataManager.getInstance().getUser().userID)) + File.separator + recordFileName;

					File dir = new File(FileUtil.getUserRecordCacheDir(String.valueOf(JHDDataManager.getInstance().getUser().userID)));
					dir.mkdirs();
					recorder.setOutputFile(recordFilePath);
					try {
						recorder.prepare();
						recorder.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						throw e;
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
					// The first amplitude check comes 300 ms after start; after that the timer
					// reposts itself.
					fragment.handler.postDelayed(amplitudeTimer, 300);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (fragment.wakeLock.isHeld())
						fragment.wakeLock.release();
					if (recorder != null) {
						recorder.release();
						recorder = null;
					}
					fragment.recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(fragment.getActivity(), R.string.recoding_fail,
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}

			// Reached when a recording is already running or the press came within 500 ms of the
			// last start.
			return false;
		case MotionEvent.ACTION_MOVE: {
			// A negative y means the finger has moved above the button's top edge, and releasing
			// there discards the recording.
			if (event.getY() < 0) {
				fragment.recordingHint.setText(fragment.getString(R.string.release_to_cancel));
			} else {
				fragment.recordingHint.setText(fragment.getString(R.string.move_up_to_cancel));
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The UI, timer and wake lock are reset before the recorder check, so a release
			// without a running recording still cleans up.
			fragment.recordingContainer.setVisibility(View.INVISIBLE);
			fragment.speakTextView.setText(R.string.button_pushtotalk);
			v.setPressed(false);
			fragment.handler.removeCallbacks(amplitudeTimer);
			if (fragment.wakeLock.isHeld())
				fragment.wakeLock.release();
			if (recorder == null)
				return false;
			fragment.micImage.setBackgroundResource(R.drawable.microphone);
			// MediaRecorder.stop throws when no valid audio was captured; in that case the
			// recorder is only released.
			try {
				recorder.stop();
				recorder.reset();
				recorder.release();
			} catch (Exception e) {
				recorder.release();
			}
			recorder = null;
			if (event.getY() < 0) {// 放弃录音
				new File(recordFilePath).delete();
			} else {
				recordEndTime = SystemClock.uptimeMillis();
				// Example: 2700 ms elapsed sends the file as type 3 with duration "2", since
				// integer division drops the fraction.
				if (recordEndTime - recordStartTime > 1500) {
					long duration = (recordEndTime - recordStartTime) / 1000;
					fragment.sendMessageWithExtra(recordFilePath,
							3, String.valueOf(duration));
				}
				else if (recordEndTime - recordStartTime > 0 && recordEndTime - recordStartTime < 1500)
                {
                    // A recording shorter than 1500 ms only shows the too-short toast.
                    ToastUtils.showToast(fragment.getActivity(), R.string.The_recording_time_is_too_short, false);
                }
                else
                {
                    // Elapsed times not covered above, such as 0 ms, delete the file.
                    new File(recordFilePath).delete();
                }
				
			}
			return true;
		default:
			// Any other action hides the recording panel and is not consumed.
			fragment.recordingContainer.setVisibility(View.INVISIBLE);
			return false;
		}
	}
}
