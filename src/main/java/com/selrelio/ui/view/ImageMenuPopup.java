/*
 * Binds the single save_to_phone item of popup_image_menu to the caller's listener, while
 * MenuPopup supplies cancel and backdrop dismissal.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.view.View;

import com.selrelio.solmevex.R;

/**
 * Popup for a shown image: save it to the phone (save_to_phone), reported to the caller's
 * listener.
 */
public class ImageMenuPopup extends MenuPopup {

	public ImageMenuPopup(Activity activity, View.OnClickListener listener) {
		super(activity, R.layout.popup_image_menu, listener, R.id.save_to_phone);
	}
}
