/*
 * ListView that creates a ListViewfooterView in every constructor, measures it once to record its
 * height in footerHeight, and adds it as a footer.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class FooterLoadListView extends ListView {
	private ListViewfooterView footerView;

	// footer 的高度
	private int footerHeight;
	
	public FooterLoadListView(Context context) {
		super(context);
		initFooter(context);
	}

	public FooterLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public FooterLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		footerView = new ListViewfooterView(context);

		ViewGroup.LayoutParams params = footerView.getLayoutParams();
		if (null == params) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec is derived from an unspecified parent spec of size 0 and the footer's own
		// width parameter.
		int memeureWidth = getChildMeasureSpec(0, 0, params.width);

		int viewHeight = params.height;
		// A positive fixed height is measured exactly; wrap or match heights get an unspecified
		// spec, so the footer reports its natural height.
		if (viewHeight > 0) {
			viewHeight = View.MeasureSpec.makeMeasureSpec(viewHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			viewHeight = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		
		footerView.measure(memeureWidth, viewHeight);
		footerHeight = footerView.getMeasuredHeight();

		addFooterView(footerView);
	}
}
