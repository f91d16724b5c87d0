/*
 * Stacks a full-size EditText under a row of six equal-width cells. The EditText holds the digits,
 * and this view, as its TextWatcher, redraws the cells and informs the listener after every edit.
 * Callers read the digits with getPassword, reset them with clearPassword and open the keyboard
 * with focusInput.
 */
package com.selrelio.ui.view.passwordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit PIN entry: a row of six cells showing a dot per typed digit over a hidden numeric
 * input.
 */
public class GridPasswordView extends FrameLayout implements TextWatcher {
	/**
	 * Serves both as the input's length cap and as the number of cells, so the two always match.
	 */
	private static final int LENGTH = 6;

	private EditText inputView;
	private TextView[] cells = new TextView[LENGTH];
	private PasswordListener listener;

	public GridPasswordView(Context context) {
		super(context);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inputView = new EditText(context);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Caps typed and pasted input at six characters.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		// Transparent text, background and cursor leave the dots in the cells as the only visible
		// sign of input.
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setCursorVisible(false);
		inputView.setBackgroundColor(Color.TRANSPARENT);
		inputView.addTextChangedListener(this);
		addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < LENGTH; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextColor(Color.BLACK);
			row.addView(cells[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Added after the input, so the row of cells is drawn above it.
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final void setPasswordListener(PasswordListener listener) {
		this.listener = listener;
	}

	public final String getPassword() {
		return inputView.getText().toString();
	}

	public final void clearPassword() {
		inputView.setText("");
	}

	/** Puts the focus on the input and opens the soft keyboard. */
	public final void focusInput() {
		// Focus is requested first because the soft keyboard opens for the focused view.
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String password = s.toString();
		for (int i = 0; i < LENGTH; i++) {
			// With "123" entered, cells 0 to 2 show a dot and cells 3 to 5 are blank.
			cells[i].setText(i < password.length() ? "\u25CF" : "");
		}
		if (listener != null) {
			listener.onChanged(password);
			// onChanged fires on every edit, including the empty text after clearPassword.
			// onMaxLength fires as well whenever the text holds all six digits.
			if (password.length() == LENGTH) {
				listener.onMaxLength(password);
			}
		}
	}
}
