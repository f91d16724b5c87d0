/*
 * Button handler that dismisses the dialog and then asks SelfDynamicPhotoSelectActivity, reached
 * through the owning PhotoItemClickListener, to pick a photo.
 */
package com.selrelio.ui.activitys;

import android.content.DialogInterface;

final class PickPhotoClickListener implements DialogInterface.OnClickListener {
	private final PhotoItemClickListener itemClickListener;

	PickPhotoClickListener(PhotoItemClickListener photoItemClickListener) {
		itemClickListener = photoItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		itemClickListener.activity.pickPhoto();
	}
}
