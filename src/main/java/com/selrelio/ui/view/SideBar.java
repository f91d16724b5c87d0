/*
 * Vertical index bar that draws 28 labels (an up arrow, A to Z and #) in equal-height rows and
 * maps the y position of a touch to a row. As the finger moves, each newly entered row is reported
 * to the listener and shown in an optional hint TextView. Lifting the finger clears the selection,
 * the background tint and the hint. selectedIndex is the state shared between touch handling and
 * onDraw, which draws the selected row in bold.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selrelio.solmevex.R;

public class SideBar extends View {
	/**
	 * Public and mutable; both the touch mapping and the row height divide by its length, so any
	 * change to it moves both.
	 */
	public static String[] letters = { "↑", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * -1 means that no row is selected, and it never matches a row index in onDraw.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();

	private TextView hintView;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	public final void setListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		OnTouchingLetterChangedListener listener = this.listener;
		// 总高度除以要显示的字条目录(A~Z加上↑及#总共28个)
		final int index = (int) (y / getHeight() * letters.length);
		// Worked example: with a height of 560 px, each row is 20 px, so a touch at y = 45 gives
		// (int)(45 / 560 * 28) = 2, which is B. A y at or below the bottom edge gives 28 or more,
		// and the range check below rejects that.
		switch (action) {
		// When the finger lifts, the bar returns to a transparent background and no selection, and
		// the hint is hidden.
		case MotionEvent.ACTION_UP:
			setBackgroundColor(getResources().getColor(R.color.transparent));
			selectedIndex = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			// Every other action, including the first touch down, tints the bar and reports a row
			// only when it differs from the current one.
			setBackgroundColor(Color.parseColor("#40000000"));
			// Moving within the same row sends no repeated callbacks, because only a change of
			// index gets past this check.
			if (oldIndex != index) {
				if (index >= 0 && index < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[index]);
					}
					if (hintView != null) {
						hintView.setText(letters[index]);
						hintView.setVisibility(View.VISIBLE);
					}

					selectedIndex = index;
					invalidate();
				}
			}

			break;
		}
		// The event is always consumed, so the following move and up events keep arriving at this
		// view.
		return true;
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int height = getHeight();
		final int width = getWidth();
		// Integer division: a height of 570 gives 20 px rows and leaves the bottom 10 px empty.
		final int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(R.color.black));
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimension(R.dimen.text_verysmall));
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.black));
				paint.setFakeBoldText(true);
			}
			// Each label is centred horizontally by its measured text width.
			float xPosition = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of row i, so the text is drawn inside its own row
			// and not above it.
			float yPosition = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPosition, yPosition, paint);
			// Resetting the paint clears bold and colour, so the selected row's style does not
			// carry over into the next row.
			paint.reset();
		}

	};
}
