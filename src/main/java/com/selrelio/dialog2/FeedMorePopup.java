/*
 * Shows a small like/comment menu, 160 by 36 dp, and routes a tap to the listener given through
 * setListener. initViews looks up both item views and initData makes this popup their click
 * handler, so initViews must run before initData.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DimensionUtil;

public final class FeedMorePopup extends BasePopupWindow implements View.OnClickListener{
	
	private FeedMoreListener listener;
	private View likeView, commentView;
	
	public FeedMorePopup(Context context){
		super(LayoutInflater.from(context).inflate(R.layout.view_feedmore, null),
				DimensionUtil.dip2px(context, 160), DimensionUtil.dip2px(context, 36));
		setAnimationStyle(R.style.Popup_Animation_Feed_More);
	}

	@Override
	public void initViews() {
		likeView = findView(R.id.feed_more_likeview);
		commentView = findView(R.id.feed_more_commentview);
	}

	@Override
	public void initData() {
		likeView.setOnClickListener(this);
		commentView.setOnClickListener(this);
	}
	
	public void setListener(FeedMoreListener listener){
		this.listener = listener;
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View view) {
		// The listener is called only when one is set; any tap, whether matched by id or not, then
		// closes the popup.
		switch(view.getId()){
		case R.id.feed_more_likeview:
			if(listener != null)
				listener.onLike(view);
			break;
		case R.id.feed_more_commentview:
			if(listener != null)
				listener.onComment(view);
			break;
		}
		dismiss();
	}

}
