/*
 * Two-method callback interface; both methods receive the entered digits as a String.
 */
package com.selrelio.ui.view.passwordview;

/**
 * Told by {@link GridPasswordView} of every change of the entered password and when it is full.
 */
public interface PasswordListener {
	void onChanged(String password);

	void onMaxLength(String password);
}
