/*
 * Preview binder with the same rule: a Bitmap bound to an ImageView is set directly and reported
 * as handled, while any other pairing returns false so that SimpleAdapter binds it normally.
 */
package com.selrelio.ui.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class InputPreviewViewBinder implements SimpleAdapter.ViewBinder {
  InputActivity activity;

  InputPreviewViewBinder(InputActivity activity) {
    this.activity = activity;
  }

  public boolean setViewValue(View view, Object data, String textRepresentation) {
    if ((view instanceof ImageView) && (data instanceof Bitmap)) {
      ImageView iv = (ImageView) view;
      Bitmap bm = (Bitmap) data;
      iv.setImageBitmap(bm);

      return true;
    }
    return false;
  }
}
