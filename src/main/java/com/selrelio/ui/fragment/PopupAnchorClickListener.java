/*
 * Shows the owning HelpListFragment's popupWindow from the clicked view. It is placed 120 dp from
 * the screen's right edge and 10 px above the view's bottom edge, using screen coordinates. The
 * owner's context must be an Activity.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.selrelio.utils.DimensionUtil;

final class PopupAnchorClickListener implements View.OnClickListener {
    final HelpListFragment owner;

    PopupAnchorClickListener(HelpListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 获取屏幕的宽高
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) owner.context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        owner.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                metric.widthPixels - DimensionUtil.dip2px(owner.context, 120),
                location[1] + view.getHeight() - 10);
    }
}
