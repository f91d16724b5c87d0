/*
 * Plain Handler subclass that holds its SwitchView and overrides no message handling.
 */
package com.selrelio.ui.view;

import android.os.Handler;

/**
 * Handler of a {@link SwitchView}, bound to the thread that built the view.
 */
final class SelfDynamicListener extends Handler {
	final SwitchView view;

	SelfDynamicListener(SwitchView view) {
		this.view = view;
	}
}
