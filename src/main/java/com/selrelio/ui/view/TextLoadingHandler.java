/*
 * Plain Handler subclass that holds its LoadingTextView and overrides no message handling.
 */
package com.selrelio.ui.view;

import android.os.Handler;

/**
 * Handler of a {@link LoadingTextView}, bound to the thread that built the view.
 */
final class TextLoadingHandler extends Handler {
	final LoadingTextView view;

	TextLoadingHandler(LoadingTextView view) {
		this.view = view;
	}
}
