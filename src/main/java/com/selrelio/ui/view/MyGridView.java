/*
 * Grid view that measures tall enough to show all of its rows at once, for use inside a scrolling
 * parent.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
    /**
     * Set the height to be as big as possible.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // An AT_MOST spec with a very large size lets GridView take the full height of its items;
        // the shift by 2 keeps the size clear of the two high bits a measure spec uses for its
        // mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
  
    }  
}
