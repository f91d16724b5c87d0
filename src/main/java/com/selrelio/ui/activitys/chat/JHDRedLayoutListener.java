/*
 * Waits for the first layout pass so that a LinearLayout's width is known. It then sets that width
 * plus 20dp as both the left and right margin of JHDRedActivity's name view. Example: a 120-pixel
 * layout, where 20dp equals 40 pixels, gives 160-pixel margins on each side.
 */
package com.selrelio.ui.activitys.chat;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.utils.DimensionUtil;

final class JHDRedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LinearLayout layout;
    private final RelativeLayout.LayoutParams params;
    final JHDRedActivity activity;

    JHDRedLayoutListener(final JHDRedActivity activity, final LinearLayout layout,
                         final RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so the margins are set once and not on every later
        // layout pass.
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = this.layout.getWidth() + DimensionUtil.dip2px(this.activity, 20);
        this.params.leftMargin = width;
        this.params.rightMargin = width;
        this.activity.nameView.setLayoutParams(this.params);
        this.activity.nameView.layout(width, 0, width, 0);
    }
}
