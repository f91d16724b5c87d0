/*
 * Button handler that dismisses the dialog and then starts photo capture in
 * SelfDynamicPhotoSelectActivity through the owning PhotoItemClickListener.
 */
package com.selrelio.ui.activitys;

import android.content.DialogInterface;

final class TakePhotoClickListener implements DialogInterface.OnClickListener {
	private final PhotoItemClickListener itemClickListener;

	TakePhotoClickListener(PhotoItemClickListener photoItemClickListener) {
		itemClickListener = photoItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		itemClickListener.activity.takePhoto();
	}
}
