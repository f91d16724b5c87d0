package com.selrelio.ui.activitys.my.self_dynamic;

import android.view.Gravity;
import android.view.View;

import com.selrelio.utils.DimensionUtil;

final class ShowPopupClickListener implements View.OnClickListener {
    final SelfDynamicDescActivity activity;

    ShowPopupClickListener(SelfDynamicDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // No gravity makes x and y absolute screen coordinates. The popup sits 160dp left of the
        // view's left edge and 36dp above its bottom edge.
        this.activity.helper.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DimensionUtil.dip2px(this.activity.context, 160), location[1] + v.getHeight() - DimensionUtil.dip2px(this.activity.context, 36));
    }
}
