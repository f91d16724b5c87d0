/*
 * Runs after each edit and sums the weights from the start. At the first character that passes the
 * limit, it cuts the text there and moves the cursor to the end.
 */
package com.selrelio.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the input of an EditText at the given length, where a Chinese (non-ASCII) character counts
 * twice, so a limit of 20*2 takes 20 Chinese characters or 40 letters.
 */
public class LengthLimitWatcher implements TextWatcher {
	private final int maxLength;
	private final EditText editText;

	public LengthLimitWatcher(int maxLength, EditText editText) {
		this.maxLength = maxLength;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			// With a limit of 40, "abc" plus 19 Chinese characters reaches 41 at index 21. The
			// text is cut to 39, so the whole overflowing character is dropped.
			length += s.charAt(i) < 128 ? 1 : 2;
			if (length > maxLength) {
				// Deleting re-enters this watcher, which then finds the text within the limit.
				s.delete(i, s.length());
				editText.setSelection(s.length());
				return;
			}
		}
	}
}
