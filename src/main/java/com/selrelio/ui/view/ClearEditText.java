/*
 * Text field with a clear icon as its right compound drawable, shown only while the field has
 * focus and holds text. Releasing a touch over the icon empties the field. The view registers
 * itself for focus and text-change callbacks, which keep the icon in step.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selrelio.solmevex.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearDrawable;// 删除控件图标
	private boolean focused;
	
	public ClearEditText(Context context) {
		super(context);
	}
	
	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getCompoundDrawables()[2];// 获取控件右侧的图标
		if (clearDrawable == null) {// 如果没有删除控件图标，则取默认的删除图标
			clearDrawable = getResources().getDrawable(R.drawable.btn_repeal_editphonenumber_normal);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set here or
		// the icon would have no size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());// 设置删除控件图标大小
		setClearIconVisible(false);// 默认不可见
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	
	/** 删除控件图标显示方法
	 * 
	 * @param visible 是否可见
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;// 右边的删除控件图标
		// The left, top and bottom drawables are passed back unchanged.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
				right, getCompoundDrawables()[3]);//设置清空图标在右边
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			// Skipped while unfocused, so the icon stays hidden then.
			setClearIconVisible(getText().length() > 0);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The icon band lies between the total right padding (icon plus its drawable
				// padding) and the plain right padding. For example, width 300, total padding 60
				// and padding 10 accept x between 240 and 290.
				boolean tappedIcon = (event.getX() > (getWidth()-getTotalPaddingRight())) && 
						(event.getX() < (getWidth() - getPaddingRight()));
				if (tappedIcon) {
					// Clearing fires onTextChanged, which hides the icon again.
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {//获取焦点
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		
	}
	
	
}
