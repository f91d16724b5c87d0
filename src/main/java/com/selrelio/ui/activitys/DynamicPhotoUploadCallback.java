/*
 * Receives the server reply to a dynamic photo upload for the photo selection activity. The reply
 * is parsed into a Result. When the code is zero, it walks every map in the activity's photo list
 * and gathers the bitmaps. A non-zero code shows the reply's desc in a long toast. The start,
 * progress and failure callbacks do nothing.
 */
package com.selrelio.ui.activitys;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.seq.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class DynamicPhotoUploadCallback implements RequestCallback {
  SelfDynamicPhotoSelectActivity activity;
  
  DynamicPhotoUploadCallback(SelfDynamicPhotoSelectActivity activity) {
    this.activity = activity;
  }
  
  public void requestStart() {}

  public void requestLoading(long totalSize, long currentSize, boolean isWriting) {}

  public void requestResultSuccess(ResponseInfo<String> httpResponse) {
    Result result = new Result();
    try {
      result.parseJson(new JSONObject(httpResponse.result));
      // A resultCode of 0 means success. Any other code shows the server's desc in a toast.
      if (result.resultCode == 0) {
        // collect the selected photos, skipping the "add photo" placeholder
        ArrayList<Bitmap> bitMaps = new ArrayList<Bitmap>();
        // Every value in every map must be a Bitmap, or the cast below throws ClassCastException,
        // which the JSONException catch does not handle.
        for (int i = 0; i < activity.photoData.size(); i++) {
          HashMap<String, Object> map = activity.photoData.get(i);
          Set<String> keySet = map.keySet();
          for (String s : keySet) {
            Bitmap bitmap = (Bitmap) map.get(s);
            // A bitmap is skipped when addPhotoBitmap is null or is that very bitmap, so a null
            // placeholder leaves the list empty.
            if ((activity.addPhotoBitmap == null) || (activity.addPhotoBitmap == bitmap))
              continue;
            bitMaps.add(bitmap);
          }
        }
      } else {
        Toast.makeText(activity.context, "" + result.desc, Toast.LENGTH_LONG).show();
      }
    } catch (JSONException e) {
      // Malformed JSON is only logged; no toast or retry follows.
      e.printStackTrace();
    }
    
  }

  @Override
  public void requestResultFailure(HttpException error, String errorResponse) {
  }

}
