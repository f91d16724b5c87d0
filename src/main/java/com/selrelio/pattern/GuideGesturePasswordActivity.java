/*
 * Records a gesture pattern for the signed-in user on a 3 x 3 grid. PatternView turns touches into
 * a string of dot indexes and hands it to onPattern when the finger lifts. onPattern clears the
 * grid and runs a two-step check, holding the first pattern in firstPattern until a second, equal
 * one arrives; only then are the pattern and the switch written in one commit and the screen
 * closed. The unlock screen reuses buildContent and PatternView, so changing the layout or the dot
 * numbering affects both screens.
 */
package com.selrelio.pattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppPreferences;
import com.selrelio.solmevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets (or resets) the gesture lock: the pattern is drawn twice and, when both agree, stored in
 * prefs "info_config" under gesturePatternKey + userID, and the lock is switched on
 * (AppPreferences.gesturePasswordKey + userID = 1, read by MainTabGestureRunnable).
 */
public class GuideGesturePasswordActivity extends BaseActivity {
	/** Prefix of the key of the stored pattern; the user id is appended as for the switch. */
	public static final String gesturePatternKey = "gesture_password";
	/** A pattern joins at least this many dots. */
	static final int minDots = 4;

	private TextView promptView;
	private PatternView patternView;
	/**
	 * Null until the first valid pattern, and reset to null on a mismatch, so the user starts over
	 * with two new drawings.
	 */
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.gesture_password_title);
		patternView = new PatternView(this, new OnPatternListener() {
			@Override
			public void onPatternDone(String pattern) {
				onPattern(pattern);
			}
		});
		promptView = new TextView(this);
		setContentView(buildContent(this, promptView, patternView));
		promptView.setText(R.string.gesture_draw_pattern);
	}

	/**
	 * The screen of both gesture activities: the prompt above the 3 x 3 dots.
	 */
	static LinearLayout buildContent(Context context, TextView promptView, PatternView patternView) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		promptView.setGravity(Gravity.CENTER);
		promptView.setTextSize(16);
		promptView.setPadding(0, 60, 0, 60);
		layout.addView(promptView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// With WRAP_CONTENT height and an onMeasure that makes the view square, the grid ends up
		// as tall as the screen is wide.
		layout.addView(patternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private void onPattern(String pattern) {
		// Cleared for every outcome, so the next drawing always starts on an empty grid.
		patternView.clear();
		// Each dot adds one character, so the length is the dot count; e.g. "0124" passes, while
		// "012" shows the too-short prompt and leaves firstPattern as it was.
		if (pattern.length() < minDots) {
			promptView.setText(R.string.gesture_too_short);
		} else if (firstPattern == null) {
			firstPattern = pattern;
			promptView.setText(R.string.gesture_draw_again);
		} else if (!firstPattern.equals(pattern)) {
			firstPattern = null;
			promptView.setText(R.string.gesture_not_match);
		} else {
			// Both keys end in the user id, so each account on the device keeps its own pattern
			// and switch; commit writes synchronously before finish closes the screen.
			SharedPreferences.Editor editor = getSharedPreferences("info_config", MODE_PRIVATE).edit();
			editor.putString(gesturePatternKey + user.userID, pattern);
			editor.putInt(AppPreferences.gesturePasswordKey + user.userID, 1);
			editor.commit();
			Toast.makeText(this, getString(R.string.gesture_set_success), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Told the dots of a finished pattern, as their indexes "0" to "8" in drawing order.
	 */
	public interface OnPatternListener {
		void onPatternDone(String pattern);
	}

	/**
	 * 3 x 3 dots; a finger joins them into a pattern, reported when it lifts.
	 */
	public static class PatternView extends View {
		private final OnPatternListener listener;
		/**
		 * Indexes of the joined dots in drawing order; the contains() check keeps each dot in the
		 * list at most once.
		 */
		private final List<Integer> dots = new ArrayList<Integer>();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * The last touch point, which is the free end of the line drawn from the last joined dot.
		 */
		private float fingerX, fingerY;

		public PatternView(Context context, OnPatternListener listener) {
			super(context);
			this.listener = listener;
			paint.setStrokeWidth(8);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The height copies the width, so the view is square and the circle centres lie on an
			// even grid.
			int size = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(size, size);
		}

		private float centerX(int dot) {
			// Column dot % 3 puts the centres at 1/6, 3/6 and 5/6 of the width; e.g. dot 5 is in
			// column 2, so x = width * 5 / 6.
			return getWidth() * (dot % 3 * 2 + 1) / 6f;
		}

		private float centerY(int dot) {
			// Row dot / 3 works the same way; e.g. dot 5 is in row 1, so y = height * 3 / 6.
			return getHeight() * (dot / 3 * 2 + 1) / 6f;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float radius = getWidth() / 12f;
			paint.setColor(Color.rgb(0x33, 0x99, 0xff));
			// The lines go first so that the circles drawn afterwards cover their ends.
			for (int i = 1; i < dots.size(); i++) {
				canvas.drawLine(centerX(dots.get(i - 1)), centerY(dots.get(i - 1)), centerX(dots.get(i)), centerY(dots.get(i)), paint);
			}
			if (!dots.isEmpty()) {
				int last = dots.get(dots.size() - 1);
				// After ACTION_UP the finger point is moved onto the last dot, so this trailing
				// line has zero length.
				canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
			}
			for (int dot = 0; dot < 9; dot++) {
				paint.setColor(dots.contains(dot) ? Color.rgb(0x33, 0x99, 0xff) : Color.LTGRAY);
				canvas.drawCircle(centerX(dot), centerY(dot), radius / 2, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			fingerX = event.getX();
			fingerY = event.getY();
			// A new touch throws away the previous pattern.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				dots.clear();
			}
			for (int dot = 0; dot < 9; dot++) {
				float dx = fingerX - centerX(dot), dy = fingerY - centerY(dot);
				// A dot is hit when the finger is within width/12 of its centre, twice the radius
				// of the drawn circle (width/24). Every dot in reach is added on each event, in
				// index order if several are in reach at once.
				if (!dots.contains(dot) && dx * dx + dy * dy < getWidth() * getWidth() / 144f) {
					dots.add(dot);
				}
			}
			// A lift that reached no dot reports nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && !dots.isEmpty()) {
				StringBuilder pattern = new StringBuilder();
				for (int dot : dots) {
					pattern.append(dot);
				}
				fingerX = centerX(dots.get(dots.size() - 1));
				fingerY = centerY(dots.get(dots.size() - 1));
				// The listener runs inside the touch event, and both activities call clear() from
				// it, so the grid is empty when invalidate redraws it.
				listener.onPatternDone(pattern.toString());
			}
			invalidate();
			// Returning true makes sure this view keeps receiving the MOVE and UP events after
			// DOWN.
			return true;
		}

		public void clear() {
			dots.clear();
			invalidate();
		}
	}
}
