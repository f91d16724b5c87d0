/*
 * Row holding a label, a divider line and a check box, inflated from a layout and set up from
 * three XML attributes.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.solmevex.R;
import com.selrelio.solmevex.Styleable;

/**
 * 自定义LinearLayout，携带TextView和CheckBox
 *
 */
public class CustomCheckBoxView extends LinearLayout{

	private View contentView;
	private TextView contentText;
	private View dividerView;
	private CheckBox checkBox;
	
	
	public CustomCheckBoxView(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		contentView = View.inflate(getContext(), R.layout.custom_checkbox_view, null);
		addView(contentView);
		contentText = (TextView) contentView.findViewById(R.id.tv_content);
		dividerView = contentView.findViewById(R.id.v_line);
		checkBox = (CheckBox) contentView.findViewById(R.id.cb);
		
		// Index 0 is a string resource id for the label, 1 shows the divider, and 2 sets the
		// checked state; any exception while reading is ignored, and the array is recycled in
		// finally.
		TypedArray taa = context.obtainStyledAttributes(attrs, Styleable.checkbox);//得到布局属性
		try {
			int text = taa.getResourceId(0, 0);//文字
			// A missing attribute gives id 0, which leaves the label as the layout defines it.
			if (text > 0) {
				contentText.setText(getResources().getString(text));
			}
			
			boolean divider = taa.getBoolean(1, false);
			if (divider) {
				dividerView.setVisibility(View.VISIBLE);
			} else {
				dividerView.setVisibility(View.GONE);
			}
			
			boolean checked = taa.getBoolean(2, false);
			if (checked) {
				checkBox.setChecked(checked);
			} else {
				checkBox.setChecked(checked);
			}
			
		} catch (Exception e) {
		} finally {
			taa.recycle();
		}
	}
	/**
	 * This constructor inflates nothing, so the child views stay null.
	 */
	public CustomCheckBoxView(Context context) {
		super(context);
	}
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		// Colors the inflated row too, so its own background does not cover the color set here;
		// the null check covers the one-argument constructor.
		if (contentView != null) {
			contentView.setBackgroundColor(color);
		}
	}
	
	
}
