/*
 * Two-item copy/report menu whose size the caller passes in, with taps routed to the listener
 * given through setListener. initViews finds both items and initData makes this popup their click
 * handler.
 */
package com.selrelio.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.base.BasePopupWindow;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;

public final class OtherFeedPopup extends BasePopupWindow implements View.OnClickListener{
	
	private HandyTextView copyView, reportView;
	private OtherFeedListener listener;
	
	public OtherFeedPopup(Context context, int width, int height){
		super(LayoutInflater.from(context).inflate(R.layout.include_dialog_otherfeedlist, null),
				width, height);// 设置popup的宽度和高度
		setAnimationStyle(R.style.Popup_Animation_PushDownUp);
	}
	
	public void setListener(OtherFeedListener listener){
		this.listener = listener;
	}
	
	@Override
	public void initViews() {
		copyView = (HandyTextView)findView(R.id.dialog_otherfeedlist_htv_copy);
		reportView = (HandyTextView)findView(R.id.dialog_otherfeedlist_htv_report);
	}

	@Override
	public void initData() {
		copyView.setOnClickListener(this);
		reportView.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onClick(View v) {
		// The report item calls onDelete; with no listener set a tap only closes the popup, and
		// every tap closes it.
		switch(v.getId()){
			case R.id.dialog_otherfeedlist_htv_copy://复制
				if(listener != null)
					listener.onCopy(v);
				break;
			case R.id.dialog_otherfeedlist_htv_report://举报
				if(listener != null)
					listener.onDelete(v);
				break;
		}
		dismiss();
	}

}
