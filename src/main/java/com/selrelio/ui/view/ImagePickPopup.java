/*
 * Wires both items of popup_image_pick to one listener, so the caller tells camera from gallery by
 * the clicked view's id.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.view.View;

import com.selrelio.solmevex.R;

/**
 * Popup to take a picture with the camera (btn_take_picture) or pick one from the gallery
 * (btn_picture); both go to the caller's listener.
 */
public class ImagePickPopup extends MenuPopup {

	public ImagePickPopup(Activity activity, View.OnClickListener listener) {
		super(activity, R.layout.popup_image_pick, listener, R.id.btn_take_picture, R.id.btn_picture);
	}
}
