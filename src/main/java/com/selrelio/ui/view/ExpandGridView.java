/*
 * GridView that measures as tall as all its rows need, ignoring the height limit its parent
 * passes.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 按内容展开全部高度
 */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// A measure spec keeps its mode in the top two bits, so the size is shifted right by two
		// to fit.
		super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}

}
