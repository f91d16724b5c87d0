/*
 * Callback contract for the like and comment choices of FeedMorePopup.
 */
package com.selrelio.dialog2;

import android.view.View;

public interface FeedMoreListener {
	void onLike(View v);
	void onComment(View v);
}
