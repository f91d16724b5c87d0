/*
 * Only the (View, int, int) constructor stores contentView and then calls initViews, initData and
 * initListeners in that order, so findView works only on popups built that way. Those hooks run
 * inside the super constructor chain, before any field initializers of the subclass have run.
 */
package com.selrelio.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow基类
 */
public abstract class BasePopupWindow extends PopupWindow {

	public ActionCallback callback;
	protected View contentView;
	
	public BasePopupWindow() {

	}

	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasePopupWindow(View contentView, int width, int height) {
		// The last argument makes the popup focusable.
		super(contentView, width, height, true);
		this.contentView = contentView;
		// Gives the window a non-null background, which older PopupWindow versions need for
		// outside touches and the back key to dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		initViews();
		initData();
		initListeners();
	}

	public final View findView(int id) {
		return contentView.findViewById(id);
	}

	public abstract void initViews();

	/**
	 * 显示在界面顶端
	 */
	public final void showAtTop(View anchor) {
		showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public final void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public abstract void initData();

	public abstract void initListeners();

}
