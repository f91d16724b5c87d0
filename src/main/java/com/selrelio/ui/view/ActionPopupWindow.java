/*
 * Inflates popup_friend_action through MenuPopup and sends clicks on the remark and delete_friend
 * views to the listener passed in. The listener tells the two apart by view id.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.view.View;

import com.selrelio.solmevex.R;

/**
 * Friend actions popup of a profile: set a remark (remark) or delete the friend (delete_friend);
 * both go to the caller's listener.
 */
public class ActionPopupWindow extends MenuPopup {

	public ActionPopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity, R.layout.popup_friend_action, listener, R.id.remark, R.id.delete_friend);
	}
}
