/*
 * Shows a small popup, 60 by 45 dp converted to pixels, with a single copy entry whose clicks go
 * to the listener the caller passes in. That listener is attached to the copy view in the
 * constructor and again in initData, and in each place only when it is non-null.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DimensionUtil;

public final class CommentCopyPopup extends BasePopupWindow implements View.OnClickListener {

    private View.OnClickListener listener;
    private View copyView;

    public CommentCopyPopup(Context context, View.OnClickListener listener) {
        // Width and height are given in dp and turned into device pixels by DimensionUtil.dip2px,
        // so the popup keeps the same physical size across screen densities.
        super(LayoutInflater.from(context).inflate(R.layout.view_comment_copy, null), DimensionUtil
                .dip2px(context, 60), DimensionUtil.dip2px(context, 45));
        setAnimationStyle(R.style.Popup_Animation_Feed_More);
        this.listener = listener;
        // With a null listener the copy entry gets no click handler at all.
        if (this.listener != null) {
            copyView.setOnClickListener(this.listener);
        }
    }

    @Override
    public final void initViews() {
        copyView = findView(R.id.feed_only_copy);
    }

    @Override
    public final void initData() {
        if (listener != null) {
            copyView.setOnClickListener(listener);
        }
    }

    @Override
    public final void initListeners() {

    }

    @Override
    public final void onClick(View v) {
        // Any click routed to the popup itself closes it.
        dismiss();
    }
}
