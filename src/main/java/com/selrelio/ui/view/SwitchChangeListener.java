/*
 * Single-method callback interface that receives the new checked state.
 */
package com.selrelio.ui.view;

/**
 * Told by {@link SwitchView} when its state is set or slid to the other side.
 */
public interface SwitchChangeListener {
	void onSwitchChanged(boolean isChecked);
}
