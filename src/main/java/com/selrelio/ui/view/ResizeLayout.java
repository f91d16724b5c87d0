/*
 * Relative layout that passes its new and old heights to a ResizeListener after the normal size
 * handling.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {

	private ResizeListener sizeListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setSizeChangedListener(ResizeListener sizeChangedListener) {
		this.sizeListener = sizeChangedListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without a listener nothing is passed on. A width-only change still calls onResize, with
		// equal heights, and the first layout reports an old height of 0.
		if (this.sizeListener != null) {
			this.sizeListener.onResize(h, oldh);
		}
	}

}
