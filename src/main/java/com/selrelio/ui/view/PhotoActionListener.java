package com.selrelio.ui.view;

/**
 * Callbacks for photo gestures: a gate deciding whether a long press is allowed, the long press
 * itself, and an add action.
 */
public interface PhotoActionListener {
	boolean canLongPress();

	void onLongPress();

	void onAddClick();
}
