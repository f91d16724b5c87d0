/*
 * Holds the user id, image URL and image id for one photo request and builds its JSON body from
 * the edit screen's current requestType: an image_urls array for upload, an image_ids array for
 * delete, or a single image_id for setting the avatar.
 */
package com.selrelio.ui.maintabs.useredit;

import org.json.JSONArray;
import org.json.JSONObject;

/** 提交照片请求类*/
final class PhotoRequest {
	
	long userId;// 用户id
	String imageUrl;//图片的地址
	long imageId;// 图片id
	
	final UserProfileEditActivity editActivity;
	
	private PhotoRequest(UserProfileEditActivity editActivity) {
		this.editActivity = editActivity;
		imageUrl = null;
		// -1 marks no image chosen, and buildParams then leaves image_ids out of a delete body.
		imageId = -1;
	}

	PhotoRequest(UserProfileEditActivity editActivity, byte unused) {
		this(editActivity);
	}
	
	public final JSONObject buildParams() {
		JSONObject requestData = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			if(editActivity.requestType == 9991) {	// 上传
				requestData.put("user_id", userId);
				if(imageUrl != null) {
					array.put(0, imageUrl);
					requestData.put("image_urls", array);
				}
			} else if(editActivity.requestType == 9992) {	// 删除
				requestData.put("user_id", userId);
				if(imageId != -1) {
					array.put(0, imageId);
					requestData.put("image_ids", array);
				}
			} else if(editActivity.requestType == 9993) {	// 设置头像
				requestData.put("user_id", userId);
				requestData.put("image_id", imageId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestData;
	}
}
