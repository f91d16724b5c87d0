/*
 * Image view that passes every non-null bitmap through PictureUtil.toRoundCorner with 10 before
 * showing it, and passes null through unchanged.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selrelio.utils.PictureUtil;

public class RoundImageView extends ImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm != null ? PictureUtil.toRoundCorner(bm, 10) : bm);
	}

}
