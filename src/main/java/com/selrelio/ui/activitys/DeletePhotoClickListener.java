/*
 * Button handler that confirms deletion of the photo at one list position in
 * SelfDynamicPhotoSelectActivity.
 */
package com.selrelio.ui.activitys;

import android.content.DialogInterface;

final class DeletePhotoClickListener implements DialogInterface.OnClickListener {
	private final SelfDynamicPhotoSelectActivity activity;
	private final int position;

	DeletePhotoClickListener(
			SelfDynamicPhotoSelectActivity selfDynamicPhotoSelectActivity,
			int i) {
		activity = selfDynamicPhotoSelectActivity;
		position = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		// The same index is removed from photoData and photoPaths so the two lists stay in step
		// before the adapter is told to redraw.
		activity.photoData.remove(position);
		activity.photoPaths.remove(position);
		activity.photoAdapter.notifyDataSetChanged();
	}
}
