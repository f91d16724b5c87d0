package com.selrelio.base;

/**
 * Single no-argument action hook.
 */
public interface ActionCallback {

	public void onAction();

	/**
	 * The confirm button of a popup (FilterPopup): the same action.
	 */
	public default void onConfirm() {
		onAction();
	}

}
