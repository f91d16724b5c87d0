/*
 * Shows a 120 by 45 dp popup with a copy entry and a delete entry that share one caller-supplied
 * click listener. Because both views report to the same listener, the caller must tell them apart
 * by the clicked view. The listener is attached in the constructor and again in initData, and in
 * each place only when it is non-null.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DimensionUtil;

public final class CommentPopup extends BasePopupWindow implements View.OnClickListener {

    private View.OnClickListener listener;
    private View copyView;
    private View deleteView;

    public CommentPopup(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.view_comment_del_copy, null), DimensionUtil
                .dip2px(context, 120), DimensionUtil.dip2px(context, 45));
        setAnimationStyle(R.style.Popup_Animation_Feed_More);
        this.listener = listener;
        if (this.listener != null) {
            // The same listener goes on both entries, so a handler typically switches on the view
            // id (feed_copy or feed_del).
            copyView.setOnClickListener(listener);
            deleteView.setOnClickListener(listener);
        }
    }

    @Override
    public final void initViews() {
        copyView = findView(R.id.feed_copy);
        deleteView = findView(R.id.feed_del);
    }

    @Override
    public final void initData() {
        if (listener != null) {
            copyView.setOnClickListener(listener);
            deleteView.setOnClickListener(listener);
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
