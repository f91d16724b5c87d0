/*
 * Handles the server reply to a head-image delete or set-head request. A zero result code posts
 * the action's own code as the handler message, so the handler updates the album list, and it
 * shows a success toast. A non-zero code shows a retry toast. Network failures show the net error
 * toast, and both paths close the loading dialog if it is showing.
 */
package com.selrelio.ui.activitys;

import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;

import org.json.JSONObject;

final class UserHeadUploadCallback extends RequestCallBack<String> {
  ImageBrowserForUserHeadActivity activity;

  UserHeadUploadCallback(ImageBrowserForUserHeadActivity activity) {
    this.activity = activity;
  }

  public final void onLoading(long bytesWritten, long totalSize, boolean isWriting) {}
  
  public final void onFailure(HttpException error, String msg) {
    Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    if (activity.loadingDialog.isShowing()) {
      activity.loadingDialog.cancel();
    }
  }
  
  public final void onStart() {
    super.onStart();
  }

  public void onSuccess(ResponseInfo<String> httpResponse) {
    try {
      Result result = new Result();
      // The reply is parsed before any message is sent, so malformed JSON jumps to the catch and
      // the album list stays unchanged.
      result.parseJson(new JSONObject(httpResponse.result));
      if (result.resultCode == 0) {
        JSONObject resultJson = new JSONObject(httpResponse.result);
        if (activity.action == 9992) { // 删除相册照片成功
          Message msg = Message.obtain();
          msg.what = 9992;
          activity.handler.sendMessage(msg);

          activity.showToast("删除成功!");
        } else if (activity.action == 9993) { // 设为头像
          Message msg = Message.obtain();
          msg.what = 9993;
          activity.handler.sendMessage(msg);

          activity.showToast("头像设置成功!");
        }
      } else {
        if (activity.action == 9992) { // 删除相册照片失败
          activity.showToast("删除信息失败，请重试！");
        } else if (activity.action == 9993) { // 设为头像
          activity.showToast("头像设置失败，请重试！");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Placed in finally so that success, an error code and a parse failure all close the dialog.
      if (activity.loadingDialog.isShowing()) {
        activity.loadingDialog.cancel();
      }
    }
  }
}
