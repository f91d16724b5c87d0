/*
 * Waits for the first layout of the back-button container in SelectContactFragment. It then gives
 * the title view left and right margins equal to that container's width plus 20 dp. Because both
 * margins are equal, the title keeps a symmetric gap on each side.
 */
package com.selrelio.ui.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.utils.DimensionUtil;

final class LayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectContactFragment owner;
    private final LinearLayout layout;
    private final RelativeLayout.LayoutParams params;

    LayoutMarginListener(SelectContactFragment fragment, LinearLayout linearLayout, RelativeLayout.LayoutParams layoutParams) {
        this.owner = fragment;
        layout = linearLayout;
        params = layoutParams;
    }


    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        // Unregistering first makes this run once; the container width is only known after layout,
        // which is why it waits for this callback.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Example: a 96 px container and 20 dp at density 3 (60 px) give a margin of 156 px on
        // each side.
        int margin = layout.getWidth() + DimensionUtil.dip2px(owner.getActivity(), 20);
        params.leftMargin = margin;
        params.rightMargin = margin;
        owner.nameView.setLayoutParams(params);
        owner.nameView.layout(margin, 0, margin, 0);
    }
}
