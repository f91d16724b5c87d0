/*
 * Shows the adapter's "more" popup next to the tapped view and records that view's Integer tag as
 * the selected row.
 */
package com.selrelio.adapter;

import android.view.Gravity;
import android.view.View;

import com.selrelio.utils.DimensionUtil;

final class PopupClickListener implements View.OnClickListener {

    final SelfDynamicAdapter adapter;

    PopupClickListener(SelfDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.selectedIndex = (Integer) v.getTag();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is placed 160dp left of the view and 36dp above its bottom edge. For example,
        // a view at (900, 400), 60px tall, at density 2 gives x = 900 - 320 = 580 and y = 400 + 60
        // - 72 = 388.
        adapter.morePopup.showAtLocation(v, Gravity.NO_GRAVITY,
                location[0] - DimensionUtil.dip2px(adapter.context, 160),
                location[1] + v.getHeight()
                        - DimensionUtil.dip2px(adapter.context, 36));
    }
}
