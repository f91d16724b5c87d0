/*
 * Lets a SimpleAdapter show Bitmap values in ImageViews, which its default binding does not
 * handle. Returning false for any other pair hands the view back to SimpleAdapter's own binding.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class ImageBitmapBinder implements SimpleAdapter.ViewBinder {
    final ReleaseSelfDynamicActivity activity;

    ImageBitmapBinder(ReleaseSelfDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean setViewValue(View view, Object data, String text) {
        if (view instanceof ImageView && data instanceof Bitmap) {
            ((ImageView) view).setImageBitmap((Bitmap) data);
            return true;
        }
        return false;
    }
}
