/*
 * Does the same one-time title adjustment for BaseChatFragment's nameTextView, using the
 * fragment's activity field for the dp conversion. After the first layout, both margins are set to
 * the left container's width plus 20 dp.
 */
package com.selrelio.ui.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.utils.DimensionUtil;

final class MarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseChatFragment owner;
    private final LinearLayout layout;
    private final RelativeLayout.LayoutParams params;

    MarginLayoutListener(BaseChatFragment fragment, LinearLayout linearLayout, RelativeLayout.LayoutParams layoutParams) {
        this.owner = fragment;
        layout = linearLayout;
        params = layoutParams;
    }


    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        // Removed at once so the margin is computed only after the first layout, when getWidth is
        // no longer 0.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Example: a 120 px container plus 20 dp at density 2 (40 px) yields 160 px margins.
        int margin = layout.getWidth() + DimensionUtil.dip2px(owner.activity, 20);
        params.leftMargin = margin;
        params.rightMargin = margin;
        owner.nameTextView.setLayoutParams(params);
        owner.nameTextView.layout(margin, 0, margin, 0);
    }
}
