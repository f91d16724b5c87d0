/*
 * Inflates the given layout, hands it to setupContentView and attaches the listener to every id in
 * itemIds. Each of those ids must exist in the layout.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.solmevex.R;

/**
 * Bottom menu popup: the given items report their clicks to the caller's listener; btn_cancel and
 * a tap on the backdrop around pop_layout close it.
 */
class MenuPopup extends BaseDialog {
	final View contentView;

	MenuPopup(Activity activity, int layoutId, View.OnClickListener listener, int... itemIds) {
		contentView = LayoutInflater.from(activity).inflate(layoutId, null);
		setupContentView(contentView);
		for (int id : itemIds) {
			contentView.findViewById(id).setOnClickListener(listener);
		}
		// A clickable pop_layout takes taps on the menu's own area, so only taps outside it reach
		// the dismiss listener on contentView.
		contentView.findViewById(R.id.pop_layout).setClickable(true);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(this));
		contentView.setOnClickListener(new DismissClickListener(this));
	}
}
