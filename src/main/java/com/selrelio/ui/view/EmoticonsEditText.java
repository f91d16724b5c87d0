/*
 * EditText that routes every non-empty text it is given through SmileUtils.getSmiledText with its
 * stored context, so emoticon codes inserted by EmoteInputView go through that conversion like any
 * other text.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelio.utils.SmileUtils;

/**
 * 显示表情的消息输入框
 */
public class EmoticonsEditText extends EditText {
	private Context context = null;

	public EmoticonsEditText(Context context) {
		super(context);
		this.context = context;
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// 通过Spannable将输入信息进行加工
		if (!TextUtils.isEmpty(text)) {
			text = SmileUtils.getSmiledText(context, text);
			super.setText(text, type);
		} else {
			super.setText(text, type);
		}
	}
	
}
