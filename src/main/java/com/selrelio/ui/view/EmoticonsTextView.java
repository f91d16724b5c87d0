/*
 * Display counterpart of EmoticonsEditText: non-empty text is converted by
 * SmileUtils.getSmiledText before it is shown. Null or empty text falls through to HandyTextView,
 * which shows null as an empty string.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selrelio.utils.SmileUtils;

/**
 * 显示表情的文本控件
 */
public class EmoticonsTextView extends HandyTextView {
	/**
	 * Context kept for the conversion calls in setText.
	 */
	private Context context = null;

	public EmoticonsTextView(Context context) {
		super(context);
		this.context = context;
	}

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		if (!TextUtils.isEmpty(text)) {
			super.setText(SmileUtils.getSmiledText(context, text), type);
		} else {
			super.setText(text, type);
		}
	}
}
