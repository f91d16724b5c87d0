/*
 * Single-method callback interface that receives the letter as a String.
 */
package com.selrelio.ui.view;

/**
 * Told by {@link SideBar} which letter the finger is on.
 */
public interface OnTouchingLetterChangedListener {
	void onTouchingLetterChanged(String s);
}
