/*
 * Builds the JSON body for the head-image browser's current action from userId and imageId.
 */
package com.selrelio.ui.activitys;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserHeadRequest {
  ImageBrowserForUserHeadActivity activity;
  long userId;
  String label;
  long imageId;

  UserHeadRequest(ImageBrowserForUserHeadActivity activity) {
    this.activity = activity;
    label = null;
    imageId = -1l;
  }

  public JSONObject buildRequestJson() {
    JSONObject object = new JSONObject();
    try {
      JSONArray imageIds = new JSONArray();
      // A delete with user 5 and image 42 gives {user_id:5, image_ids:[42]}, while an imageId left
      // at -1 omits image_ids. Any other action yields an empty object.
      if (activity.action == 9992) { // delete
        object.put("user_id", userId);
        if (imageId != -1) {
          imageIds.put(0, imageId);
          object.put("image_ids", imageIds);
        }
      } else if (activity.action == 9993) { // set as user head
        object.put("user_id", userId);
        object.put("image_id", imageId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return object;
  }
}
