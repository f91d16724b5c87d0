/*
 * Title bar that inflates R.layout.header into itself. It exposes setters for a title, a left back
 * image or left text, and a right button. Each setter shows the child it touches, and the hide
 * methods set children to GONE.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.solmevex.R;

/**
 * 标题
 */
public class Header extends RelativeLayout {
	private Context context;
	private TextView titleView, leftTextView;
	private ImageView leftImage;
	private Button rightButton;

	public Header(Context context) {
		super(context);
		init(context);
	}
	
	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated with no parent, so the root's XML layout parameters are not applied;
		// fill-width, wrap-height parameters are set by hand before addView.
		View view = LayoutInflater.from(context).inflate(R.layout.header, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		titleView = (TextView) view.findViewById(R.id.title);
		leftImage = (ImageView) view.findViewById(R.id.left);
		rightButton = (Button) view.findViewById(R.id.right);
		leftTextView = (TextView) view.findViewById(R.id.left_text);
		addView(view);
	}

	/**
	 * Both title setters make the title visible before setting its text.
	 */
	public final void setTitle(int resId) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resId);
	}

	public final void setTitle(String title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public final void setLeftButton(android.view.View.OnClickListener listener) {
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setClickable(true);
		leftImage.setImageResource(R.drawable.btn_back);
		leftImage.setOnClickListener(listener);
	}

	public final void setLeftText(String text,
			android.view.View.OnClickListener listener) {
		leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setClickable(true);
		leftTextView.setText(text);
		// A null listener keeps whatever listener the left text already had.
		if (listener != null) {
			leftTextView.setOnClickListener(listener);
		}
	}

	/**
	 * Hides both left-side controls; hideLeftImage hides only the image.
	 */
	public final void hideLeft() {
		leftImage.setVisibility(View.GONE);
		leftTextView.setVisibility(View.GONE);
	}

	public final void hideLeftImage() {
		leftImage.setVisibility(View.GONE);
	}

	public final void setSendButton(android.view.View.OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.button_send);
		rightButton.setOnClickListener(listener);
	}

	public final void setRightText(String text, android.view.View.OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		// With null text the button is still shown but keeps its old text and listener.
		if (text != null) {
			rightButton.setText(text);

			rightButton.setOnClickListener(listener);
		}
	}
	
	public final void setRightBackground(int resId, android.view.View.OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		// resId 0 names no resource: the button is shown with its current background and listener.
		if (resId != 0) {
			rightButton.setBackgroundResource(resId);

			rightButton.setOnClickListener(listener);
		}
	}
	public final void clearRightBackground() {
		rightButton.setBackgroundDrawable(null);
	}

	public final void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	public final void setTitleColor(int color) {
		titleView.setTextColor(color);
	}
}
