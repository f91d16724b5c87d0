/*
 * Ranking period menu whose all, week, month and year items share one caller-supplied click
 * listener. The constructor passes 120 by 240 dp, but initViews resets the size to fill the
 * parent, makes the popup focusable and sets a translucent black background.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.DimensionUtil;

public final class RankSelectPopup extends BasePopupWindow {

	private HandyTextView allButton, weekButton, monthButton, yearButton;
	private View.OnClickListener clickListener;

	public RankSelectPopup(Context context, View.OnClickListener clickListener) {
		super(LayoutInflater.from(context).inflate(R.layout.include_dialog_rank_select, null),
				DimensionUtil.dip2px(context, 120), DimensionUtil.dip2px(context, 240));// 设置popup的宽度和高度
		setAnimationStyle(R.style.Popup_Animation_PushDownUp);
		this.clickListener = clickListener;
		// These fields are assigned in initViews, so this relies on initViews having run during
		// the base constructor.
		allButton.setOnClickListener(this.clickListener);
		weekButton.setOnClickListener(this.clickListener);
		monthButton.setOnClickListener(this.clickListener);
		yearButton.setOnClickListener(this.clickListener);
	}

	@Override
	public void initViews() {
		allButton = (HandyTextView) findView(R.id.dialog_htv_all);
		weekButton = (HandyTextView) findView(R.id.dialog_htv_week);
		monthButton = (HandyTextView) findView(R.id.dialog_htv_month);
		yearButton = (HandyTextView) findView(R.id.dialog_htv_year);
		
		setWidth(LayoutParams.FILL_PARENT);// 设置popup的宽度和高度
		setHeight(LayoutParams.FILL_PARENT);
		
		setFocusable(true);// 获取焦点
		
		// 设置背景
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListeners() {

	}
}
