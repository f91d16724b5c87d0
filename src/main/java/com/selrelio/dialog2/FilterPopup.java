/*
 * Full-screen filter popup with gender and time radio groups and submit and cancel buttons.
 * initViews finds the views, initData wires them to this package's small listener classes, each
 * holding this popup, and initListeners checks the default buttons.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;

/**
 * 过滤
 */
public final class FilterPopup extends BasePopupWindow {

	private LinearLayout layoutRoot;
	private RadioGroup genderGroup, timeGroup;
	private Button submitButton, cancelButton;

	public FilterPopup(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.include_dialog_filter, null),
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);// 设置popup的宽度和高度
		setAnimationStyle(R.style.Popup_Animation_PushDownUp);
	}

	@Override
	public void initViews() {
		layoutRoot = (LinearLayout) findView(R.id.dialog_nearby_layout_root);
		genderGroup = (RadioGroup) findView(R.id.dialog_nearby_rg_gender);
		timeGroup = (RadioGroup) findView(R.id.dialog_nearby_rg_time);
		submitButton = (Button) findView(R.id.dialog_nearby_btn_submit);
		cancelButton = (Button) findView(R.id.dialog_nearby_btn_cancel);
	}

	@Override
	public void initData() {
		// A tap on the root layout closes the popup, as the cancel button does.
		layoutRoot.setOnClickListener(new DismissClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
		timeGroup.setOnCheckedChangeListener(new TimeCheckListener(this));
	}

	@Override
	public void initListeners() {
		// If initData has already attached the group listeners, these check calls fire them with
		// the default ids.
		genderGroup.check(R.id.dialog_nearby_rb_gender_all);// 默认是全部
		timeGroup.check(R.id.dialog_nearby_rb_time_fifteenminutes);// 默认是15分钟
	}
}
