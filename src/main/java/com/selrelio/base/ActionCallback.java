package com.selrelio.base;

/**
 * Single no-argument action hook.
 */
public interface ActionCallback {

	public void onAction();

}
