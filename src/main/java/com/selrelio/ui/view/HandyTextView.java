/*
 * TextView that replaces null text with an empty string before it reaches TextView, so callers and
 * subclasses such as EmoticonsTextView may pass null.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 定制的{@link TextView}<br>
 * 参数为<code>null</code>时按空字符串显示
 * 
 */
public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text == null ? "" : text, type);
	}

}
