/*
 * Downloads the image at activity.headImageUrl, decodes it and saves it to activity.headImagePath;
 * RegisterMessageHandler runs it on a new thread, and any failure is only printed.
 */
package com.selrelio.ui.activitys.register;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrelio.utils.Utils;

final class SaveHeadImageTask implements Runnable{

	final RegisterActivity activity;
	SaveHeadImageTask(RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		try {
			if (activity.headImageUrl!=null) {
				Bitmap headImage = BitmapFactory.decodeStream(Utils.getImageStream(activity.headImageUrl)); 
				Utils.saveFile(headImage,activity.headImagePath);		
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
