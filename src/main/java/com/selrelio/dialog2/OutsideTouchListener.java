/*
 * Closes a SelectPopup when a finger lifts above the pop_layout area of its content view.
 */
package com.selrelio.dialog2;

import android.view.MotionEvent;
import android.view.View;

import com.selrelio.solmevex.R;

final class OutsideTouchListener implements View.OnTouchListener{

	final SelectPopup popup;
	
	OutsideTouchListener(SelectPopup popup){
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		View popupsView = popup.contentView.findViewById(R.id.pop_layout);
		int top = popupsView.getTop();

		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 点击弹出区域之上的空白处时关闭
			if (y < top) {
				popup.dismiss();
			}
			break;
		}
		// Returning true consumes every touch event on the content view.
		return true;
	}

}
