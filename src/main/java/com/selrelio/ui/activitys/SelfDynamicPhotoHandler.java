/*
 * Turns messages sent to the photo select activity into actions. Message 1 carries uploaded image
 * ids. It builds a SelfDynamic from the description box, the current time, those ids and the
 * logged-in user's id, then sends a publish request whose result goes to the activity's
 * uploadListener. Message 2 carries decoded bitmaps and their paths, which are handed to
 * addPhotos.
 */
package com.selrelio.ui.activitys;

import android.os.Handler;
import android.os.Message;

import com.selrelio.entity.SelfDynamic;
import com.selrelio.network.request.DynamicPublishRequest;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.Collections;

final class SelfDynamicPhotoHandler extends Handler {
	final SelfDynamicPhotoSelectActivity activity;

	SelfDynamicPhotoHandler(SelfDynamicPhotoSelectActivity selfdynamicphotoselectactivity) {
		super();
		activity = selfdynamicphotoselectactivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if(message.what == 1) {
			// Keeps the order of the "ids" array; each id becomes one entry in imageUrls.
			String ids[] = message.getData().getStringArray("ids");
			SelfDynamic dynamic = new SelfDynamic();
			dynamic.desc = activity.descEdit.getText().toString();
			dynamic.time = System.currentTimeMillis();
			dynamic.imageUrls = new ArrayList();
			Collections.addAll(dynamic.imageUrls, ids);
			dynamic.selfDynamicID = -1L;
			dynamic.userId = JHDDataManager.getInstance().getUser().userID;
			// The request gets the description and the raw ids array, not the SelfDynamic object.
			DynamicPublishRequest request = new DynamicPublishRequest(activity.uploadListener, dynamic.desc, ids);
			request.execute(request.requestParams);
		} else
		if(message.what == 2) {
			ArrayList bitmaps = message.getData().getParcelableArrayList("bitmaps");
			// The bitmaps come from SelfDynamicUploadListener.finishs. They are passed together
			// with the local paths of the downloaded files, which a submit uploads again.
			activity.addPhotos(bitmaps, message.getData().getStringArrayList("paths"));
		}
	}
}
