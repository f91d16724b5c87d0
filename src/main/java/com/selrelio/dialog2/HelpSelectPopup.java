/*
 * Help category menu, 120 by 240 dp, whose five text items all report taps to one caller-supplied
 * click listener. That listener tells the items apart by view id; the popup itself neither
 * dismisses on a tap nor records a choice.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.DimensionUtil;

public final class HelpSelectPopup extends BasePopupWindow{

	private HandyTextView allButton, cashButton, goodsButton,
	workButton, otherButton;
	private View.OnClickListener clickListener;
	
	public HelpSelectPopup(Context context, View.OnClickListener clickListener){
		super(LayoutInflater.from(context).inflate(R.layout.include_dialog_help_select, null),
				DimensionUtil.dip2px(context, 120), DimensionUtil.dip2px(context, 240));// 设置popup的宽度和高度
		setAnimationStyle(R.style.Popup_Animation_PushDownUp);
		// Kept for initData; if it is null, the items are left with no click handler.
		this.clickListener = clickListener;
	}
	
	@Override
	public void initViews() {
		allButton = (HandyTextView)findView(R.id.dialog_htv_help_all);
		cashButton = (HandyTextView)findView(R.id.dialog_htv_help_cash);
		goodsButton = (HandyTextView)findView(R.id.dialog_htv_help_goods);
		workButton = (HandyTextView)findView(R.id.dialog_htv_help_work);
		otherButton = (HandyTextView)findView(R.id.dialog_htv_help_other);
	}

	@Override
	public void initData() {
		// The item fields are null until initViews runs, so initViews must come first.
		allButton.setOnClickListener(clickListener);
		cashButton.setOnClickListener(clickListener);
		goodsButton.setOnClickListener(clickListener);
		workButton.setOnClickListener(clickListener);
		otherButton.setOnClickListener(clickListener);
	}

	@Override
	public void initListeners() {
		
	}

}
