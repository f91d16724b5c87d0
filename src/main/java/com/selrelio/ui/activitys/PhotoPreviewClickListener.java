/*
 * Opens a non-cancelable SelfPhotoDialog showing the photo whose index a thumbnail click reports.
 */
package com.selrelio.ui.activitys;

import com.selrelio.utils.Logger;

import java.util.ArrayList;

final class PhotoPreviewClickListener implements PhotoClickCallback {
	final SelfPhotosActivity activity;
	private final ArrayList paths;

	PhotoPreviewClickListener(SelfPhotosActivity selfPhotosActivity, ArrayList photoPaths) {
		activity = selfPhotosActivity;
		paths = photoPaths;
	}

	@Override
	public final void onItemPreview(int position) {
		// The position is the slot tag set in fillGrid, which is an index into this same paths
		// list.
		String path = (String) paths.get(position);
		Logger.i("sdfads position=" + position + " path=" + path);
		SelfPhotoDialog consumptionRecordDetailsDialog = new SelfPhotoDialog(
				activity.activityContext);
		consumptionRecordDetailsDialog.photoPath = path;
		consumptionRecordDetailsDialog.setCancelable(false);
		consumptionRecordDetailsDialog.show();
	}
}
