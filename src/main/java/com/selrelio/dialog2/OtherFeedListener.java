/*
 * Callback for OtherFeedPopup; onCopy gets copy taps and onDelete gets report taps.
 */
package com.selrelio.dialog2;

import android.view.View;

public interface OtherFeedListener {
	void onCopy(View view);
	void onDelete(View view);
}
