package com.selrelio.ui.view;

import android.app.Activity;
import android.view.View;

import com.selrelio.solmevex.R;

/**
 * Menu popup of the own profile page: open the profile (info_btn) or share the app
 * (share_app_btn), reported to the caller's listener.
 */
public class ProfileMenu extends MenuPopup {

	public ProfileMenu(Activity activity, View.OnClickListener listener) {
		super(activity, R.layout.popup_profile_menu, listener, R.id.info_btn, R.id.share_app_btn);
	}
}
