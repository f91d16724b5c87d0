/*
 * Lets a SimpleAdapter show Bitmap thumbnails in ImageViews, which its default binding does not
 * handle. It binds the same way ImageBitmapBinder does.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class ThumbnailBitmapBinder implements SimpleAdapter.ViewBinder {
    final ReleaseSelfDynamicActivity activity;

    ThumbnailBitmapBinder(ReleaseSelfDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean setViewValue(View view, Object data, String text) {
        if (view instanceof ImageView && data instanceof Bitmap) {
            ((ImageView) view).setImageBitmap((Bitmap) data);
            return true;
        }
        // Returning false leaves non-Bitmap data or non-ImageView views to SimpleAdapter's default
        // binding.
        return false;
    }
}
