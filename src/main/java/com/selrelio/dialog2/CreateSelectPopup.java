/*
 * Shows a 120 by 100 dp popup that slides in with the push-down animation and offers a create
 * entry and a search entry. Both entries report to one listener given by the caller.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DimensionUtil;

public final class CreateSelectPopup extends BasePopupWindow {

    private View createLayout;
    private View searchLayout;
    private View.OnClickListener listener;

    public CreateSelectPopup(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.include_dialog_create_select, null), DimensionUtil.dip2px(context, 120), DimensionUtil.dip2px(context, 100));
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
        this.listener = listener;
        // Unlike the comment popups there is no null check, so passing null leaves both entries
        // with no click handler.
        createLayout.setOnClickListener(this.listener);
        searchLayout.setOnClickListener(this.listener);
    }

    @Override
    public final void initViews() {
        // These two views are the only ones the caller's listener is attached to, so they are the
        // only clickable targets.
        createLayout = findView(R.id.dialog_create_layout);
        searchLayout = findView(R.id.dialog_search_layout);
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initListeners() {
    }

}
