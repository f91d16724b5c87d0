/*
 * Handles the server reply to a photo request by updating the edit screen's album list, its
 * photoUrls list and the photo grid for the current requestType, then showing a toast. It relies
 * on state the edit screen set before sending: requestType, pendingFlag as the position acted on,
 * and profileRequest.imageUrl for uploads. Network failure, an error code, a parse exception or
 * success all end with the loading dialog cancelled if it is showing.
 */
package com.selrelio.ui.maintabs.useredit;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Album;
import com.selrelio.entity.Result;


import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileImageCallback extends RequestCallBack<String> {

	final UserProfileEditActivity editActivity;

	ProfileImageCallback(UserProfileEditActivity editActivity) {
		this.editActivity = editActivity;
	}

	@Override
	public final void onLoading(long total, long current, boolean upload) {
	}

	@Override
	public final void onFailure(HttpException error, String message) {
		editActivity.showToastMessage("网络不稳定，请重试!");
		if(editActivity.loadingDialog.isShowing())
			editActivity.loadingDialog.cancel();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		try {

			Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			// resultCode 0 means success; any other code only shows the failure toast for the
			// current request type.
			if(result.resultCode == 0) {
				JSONObject jsonObject = new JSONObject(response.result);
				if(editActivity.requestType == 9991) {	// 上传
					JSONArray array = jsonObject.getJSONArray("photos");
					if(editActivity.otherInfo.album == null)
						editActivity.otherInfo.album = new java.util.ArrayList<Album>();
					if(array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							Album album = new Album();
							album.parseJson(array.getJSONObject(i));
							editActivity.otherInfo.album.add(album);
						}
					}
					// The add-photo placeholder sits at the end of photoUrls, so the new URL goes
					// just before it, e.g. [a, b, +] becomes [a, b, new, +]; past 8 entries the
					// last entry is dropped to cap the grid.
					editActivity.photoUrls.add(editActivity.photoUrls.size() - 1, editActivity.profileRequest.imageUrl);
					if(editActivity.photoUrls.size() > 8) {
						editActivity.photoUrls.remove(editActivity.photoUrls.size() - 1);
					}
					editActivity.photosView.setPhotos(editActivity.photoUrls);
					editActivity.showToastMessage("上传成功!");
				} else if(editActivity.requestType == 9992) {	// 删除
					// The same pendingFlag position is removed from album and photoUrls, so the
					// two lists must stay in step; the placeholder is re-added at the end if it
					// was dropped when the grid was full.
					editActivity.otherInfo.album.remove(editActivity.pendingFlag);
					editActivity.photoUrls.remove(editActivity.pendingFlag);
					if(!editActivity.photoUrls.get(editActivity.photoUrls.size() - 1).equals(editActivity.addPhotoPlaceholder)) {
						editActivity.photoUrls.add(editActivity.addPhotoPlaceholder);
					}
					editActivity.photosView.setPhotos(editActivity.photoUrls);
					editActivity.showToastMessage("删除成功!");
				} else if(editActivity.requestType == 9993) {	// 设置头像
					// The chosen URL moves to the front, e.g. pendingFlag 2 in [a, b, c, +] gives
					// [c, a, b, +]; album is not reordered.
					String url = editActivity.photoUrls.get(editActivity.pendingFlag);
					editActivity.photoUrls.remove(editActivity.pendingFlag);
					editActivity.photoUrls.add(0, url);
					editActivity.photosView.setPhotos(editActivity.photoUrls);
					editActivity.showToastMessage("头像设置成功!");
				}
			}else {
				if(editActivity.requestType == 9991) {	// 上传
					editActivity.showToastMessage("上传照片失败，请重试！");
				} else if(editActivity.requestType == 9992) {	// 删除
					editActivity.showToastMessage("删除信息失败，请重试！");
				} else if(editActivity.requestType == 9993) {	// 设置头像
					editActivity.showToastMessage("头像设置失败，请重试！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(editActivity.loadingDialog.isShowing())
				editActivity.loadingDialog.cancel();	// 关闭对话框
		}
	}

}
