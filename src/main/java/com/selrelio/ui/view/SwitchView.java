/*
 * Two-state slider built from an inflated layout: a container with a true label, a false label and
 * a cursor button. The cursor is aligned right when checked and left when not. A tap on the switch
 * calls slide, which builds a 100 ms translate animation from edge positions captured in onLayout
 * and hands the travel distance to a SwitchAnimationListener. setChecked instead moves the cursor
 * straight away through alignment rules, notifies the listener and recolours through updateStyle.
 * The package-visible fields are left open for CursorTouchListener, SelfDynamicListener and
 * SwitchAnimationListener, which each receive this view.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.solmevex.R;

public class SwitchView extends LinearLayout implements View.OnClickListener{
	// cursor at Right(true) or Left(false)
	boolean checked = true;
	/**
	 * Set by slide to whether the requested side differs from checked; slide itself does not
	 * change checked.
	 */
	boolean changed = false;

	private RelativeLayout container;
	ImageButton cursor;

	/**
	 * Edge positions read in onLayout with getLeft, getRight and related calls; they stay 0 until
	 * the first layout, and the travel in slide is computed from them.
	 */
	int cursorLeft, cursorTop;
	int cursorRight, cursorBottom;

	int rightBound, leftBound;

	/**
	 * Gap kept between the cursor and the container edge when slide works out how far to move.
	 */
	int cursorPadding = 1;

	/**
	 * 1 means slide is heading left and 2 means right; only slide sets it.
	 */
	int state = 1;

	Handler handler = new SelfDynamicListener(this);

	private int switchHeight;
	private int switchWidth;
	private int cursorWidth;
	private int cursorHeight;
	private Context context;
	private Animation animation;
	private TextView trueText;
	private TextView falseText;

	private String trueLabel;
	private String falseLabel;
	SwitchChangeListener listener;

	public SwitchView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);

		trueLabel = typeArray.getString(R.styleable.SwitchView_trueLabel);
		trueText.setText(trueLabel);

		falseLabel = typeArray.getString(R.styleable.SwitchView_falseLabel);
		falseText.setText(falseLabel);

		// When the attributes are absent, these defaults are raw pixels: 38 tall and 230 wide.
		switchHeight = (int) typeArray.getDimension(R.styleable.SwitchView_switchHeight, 38);
		switchWidth = (int) typeArray.getDimension(R.styleable.SwitchView_switchWidth, 230);

		// Defaults to unchecked here, replacing the field's initial true value.
		checked = typeArray.getBoolean(R.styleable.SwitchView_switchChecked, false);

		// set container
		container.getLayoutParams().height = switchHeight;
		container.getLayoutParams().width = switchWidth;
		Drawable bgDrawable = typeArray.getDrawable(R.styleable.SwitchView_switchBackground);
		if (bgDrawable != null)
			container.setBackgroundDrawable(bgDrawable);
		container.invalidate();

		// set cursor
		cursorHeight = switchHeight;
		// The cursor is half the width minus 2 px; for example, 230 wide gives a 113 px cursor.
		cursorWidth = switchWidth/2 - 2;
		RelativeLayout.LayoutParams cursorLP = new RelativeLayout.LayoutParams(cursorWidth,
				cursorHeight);

		// Checked starts the cursor on the right and unchecked starts it on the left.
		if (checked) {
			cursorLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			cursorLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		cursor.setLayoutParams(cursorLP);

		Drawable cursorDrawable = typeArray.getDrawable(R.styleable.SwitchView_cursorDrawable);
		if (cursorDrawable != null)
			cursor.setBackgroundDrawable(cursorDrawable);
		cursor.invalidate();

		// updateStyle sets its own background resource for the current state, and because it runs
		// after the switchBackground drawable, that resource is the one left on the container.
		updateStyle();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, the layout is attached to this LinearLayout and inflate returns
		// this, so the listener below is on the switch itself, which is what onClick checks for.
		View view = inflater.inflate(R.layout.view_switch, this);
		
		view.setOnClickListener(this);
		container = (RelativeLayout) view.findViewById(R.id.sv_container);
		trueText = (TextView) view.findViewById(R.id.switch_text_true);
		falseText = (TextView) view.findViewById(R.id.switch_text_false);
		cursor = (ImageButton) view.findViewById(R.id.iv_switch_cursor);
		// The cursor takes no clicks, so its touches go to CursorTouchListener while taps
		// elsewhere reach onClick.
		cursor.setClickable(false);
		cursor.setOnTouchListener(new CursorTouchListener(this));
	}

	/**
	 * Starts a 100 ms linear move of the cursor toward the requested side; checked is left
	 * untouched here.
	 */
	final void slide(boolean check) {
		if (checked != check) {
			changed = true;
		} else {
			changed = false;
		}
		if (!check) {
			state = 1;
		} else {
			state = 2;
		}
		animation = null;
		int distance = 0;
		if (state == 1) {
			// Leftward travel: for example, cursorLeft 116, leftBound 0 and padding 1 give 115,
			// applied as a shift of -115 px.
			distance = cursorLeft - leftBound - cursorPadding;
			animation = new TranslateAnimation(0, -distance, 0, 0);
		} else {
			// Rightward travel: for example, rightBound 230, padding 1 and cursorRight 114 give
			// 230 - 1 - 114 = 115 px.
			distance = rightBound - cursorPadding - cursorRight;
			animation = new TranslateAnimation(0, distance, 0, 0);
		}

		animation.setDuration(100);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new SwitchAnimationListener(this, distance));
		cursor.startAnimation(animation);
	}

	/**
	 * Checked greys the true label and whitens the false label on the true background; unchecked
	 * is the reverse.
	 */
	final void updateStyle() {
		if (!checked) {
			trueText.setTextColor(Color.WHITE);
			falseText.setTextColor(Color.GRAY);
			container.setBackgroundResource(R.drawable.btn_corners_switch_bg_false);
		} else {
			trueText.setTextColor(Color.GRAY);
			falseText.setTextColor(Color.WHITE);
			container.setBackgroundResource(R.drawable.btn_corners_switch_bg_true);
		}
	}

	// slides the cursor to the side its centre is nearer to
	static void slideToNearestSide(SwitchView view) {
		// Midpoint of the container bounds. For example, bounds 0 to 230 give 115, and a cursor
		// spanning 100 to 213 has its centre at 156.5, so it goes right.
		float half = (float) ((view.rightBound - view.leftBound) / 2.0);
		if ((float) ((view.cursorRight - view.cursorLeft) / 2.0) + view.cursorLeft <= half) {
			view.slide(false);
		} else {
			view.slide(true);
		}
	}

	public final void setOnCheckedChangeListener(SwitchChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the state directly: the listener is told even when the value did not change, and the
	 * cursor jumps through alignment rules with no animation.
	 */
	public final void setChecked(boolean check) {
		this.checked = check;
		if (listener != null) {
			listener.onSwitchChanged(checked);
		}
		// The copy keeps only the width and height, not the earlier alignment rule, so exactly one
		// of right or left alignment ends up set.
		RelativeLayout.LayoutParams cursorLP = new RelativeLayout.LayoutParams(
				cursor.getLayoutParams());
		if (checked) {
			cursorLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			cursorLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		cursor.setLayoutParams(cursorLP);
		updateStyle();
	}

	public final boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the switch itself toggle it, and the target side is always the opposite
		// of checked.
		if (v == this) {
			slide(!checked);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Edge positions are refreshed after every layout so that slide works from the current
		// sizes.
		super.onLayout(changed, l, t, r, b);
		leftBound = container.getLeft();
		rightBound = container.getRight();
		cursorLeft = cursor.getLeft();
		cursorTop = cursor.getTop();
		cursorRight = cursor.getRight();
		cursorBottom = cursor.getBottom();
	}
}
