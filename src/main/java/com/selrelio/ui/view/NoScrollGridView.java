/*
 * Grid view that measures to the full height of all its rows instead of the height its parent
 * offers.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	     // Very large AT_MOST size, shifted by 2 to stay out of the measure spec's mode bits.
	     int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	             MeasureSpec.AT_MOST);
	     super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
