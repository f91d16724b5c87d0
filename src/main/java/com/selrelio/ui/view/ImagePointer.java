/*
 * Keeps one child selected at a time, and the children themselves decide how the selected state
 * looks.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of page dots (its children); the dot of the current page is the selected one.
 */
public class ImagePointer extends LinearLayout {

	public ImagePointer(Context context) {
		super(context);
	}

	public ImagePointer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Selects the dot index, counted round the number of dots. */
	public final void setCurrentIndex(int index) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// The index wraps by the dot count: with 4 dots, index 5 selects dot 1 and clears the
			// rest.
			getChildAt(i).setSelected(i == index % count);
		}
	}
}
