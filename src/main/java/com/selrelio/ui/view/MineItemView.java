/*
 * Settings-style row that inflates an item layout with an icon, title, divider line and arrow,
 * then configures them from the MineItemView styleable attributes given in XML. Only the attribute
 * constructor inflates the layout; the one-argument constructor leaves every child field null.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.solmevex.R;

public class MineItemView extends LinearLayout {

	private View itemView;
	private ImageView iconView;
	private TextView titleView;
	private ImageView arrowView;
	private View lineView;

	public MineItemView(Context context) {
		super(context);
	}

	public MineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemView = View.inflate(getContext(), R.layout.mine_item_view,null);
		addView(itemView);
		iconView = (ImageView) itemView.findViewById(R.id.iv_image);
		titleView = (TextView) itemView.findViewById(R.id.tv_title);
		lineView = itemView.findViewById(R.id.v_line);
		arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
		// Defaults: the line and arrow stay hidden unless set to true, and the icon shows unless
		// showIcon is false.
		TypedArray array  = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
		try {
			// Resource ids of 0 or less are ignored.
			int titleResId = array.getResourceId(R.styleable.MineItemView_itemTitle, -1);
			if(titleResId > 0) {
				titleView.setText(getResources().getString(titleResId));
			}
			
			int drawRes = array.getResourceId(R.styleable.MineItemView_itemIcon, -1);
			if(drawRes > 0) {
				iconView.setImageDrawable(getResources().getDrawable(drawRes));
			}
			
			if(array.getBoolean(R.styleable.MineItemView_showLine, false)) {
				lineView.setVisibility(View.VISIBLE);
			} else {
				lineView.setVisibility(View.GONE);
			}
			
			if(array.getBoolean(R.styleable.MineItemView_showArrow, false)) {
				arrowView.setVisibility(View.VISIBLE);
			} else {
				arrowView.setVisibility(View.GONE);
			}
			
			if(array.getBoolean(R.styleable.MineItemView_showIcon, true)) {
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
			
		} catch(Exception e) { 
		} finally {
			// Recycled in finally so the TypedArray is returned even when reading an attribute
			// throws.
			array.recycle();
		}
	}
	
	/**
	 * Colours the inflated item rather than this layout; the null check covers a row built with
	 * the one-argument constructor.
	 */
	@Override
	public void setBackgroundColor(int color) {
		if(itemView!=null){
			itemView.setBackgroundColor(color);
		}
	}

	
}
