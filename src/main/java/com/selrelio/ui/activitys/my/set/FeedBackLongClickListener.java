/*
 * Shows a small copy/delete popup menu next to a long-pressed feedback row and carries out the
 * chosen action. onLongClick reads the FeedBack stored as the row's tag, inflates the menu, and
 * tags both menu items with that same FeedBack. It then measures the menu and places it centred
 * above the row, or below the row when there is too little room above. handleMenuClick reads the
 * FeedBack back from the clicked item's tag. It either copies the text to the clipboard or passes
 * the feedback id to the IdSelectListener.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.selrelio.entity.FeedBack;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Logger;

public final class FeedBackLongClickListener implements View.OnLongClickListener {
	/**
	 * Used for inflating the menu, reading resources and dimensions, showing toasts, and reaching
	 * the clipboard service.
	 */
	Context context ;
	/**
	 * Receives the id of the feedback chosen for deletion; it may be null, in which case delete
	 * only logs.
	 */
	IdSelectListener listener ;
	
	public  FeedBackLongClickListener(Context context , IdSelectListener listener) {
		this.context = context ;
		this.listener = listener ;
	}

	// Handles a click on the copy or delete item of the long-click menu
	static void handleMenuClick(FeedBackLongClickListener longClickListener, View view) {
		// Both menu items carry the FeedBack as their tag, set in onLongClick; with no tag nothing
		// happens.
		FeedBack feedBack = (FeedBack) view.getTag();
		if (feedBack != null) {
			switch (view.getId()) {
			case R.id.long_click_copy:
				((ClipboardManager) longClickListener.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(feedBack.desc);
				Toast.makeText(longClickListener.context, R.string.copy_successful, Toast.LENGTH_SHORT).show();
				break;
			case R.id.long_click_delete:
				if (longClickListener.listener != null) {
					longClickListener.listener.onIdSelected(feedBack.feedback_id);
				}
				Logger.i("delete==desc=" + feedBack.desc + " id=" + feedBack.feedback_id);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		final FeedBack feedBack  = (FeedBack)view.getTag();
		// Returning false leaves the long press unconsumed when the row has no FeedBack tag; the
		// tag must be a FeedBack or null for the cast to succeed.
		if (feedBack == null) return false;
		PopupWindow popupWindow = null ;
		final View menuView = View.inflate(context,R.layout.fragment_long_click_menu, null);
		popupWindow = new PopupWindow(menuView);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Lets taps outside the popup dismiss it; older platform versions only do this when a
		// background drawable is set, hence the transparent one below.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		View contentView = popupWindow.getContentView();
		contentView.findViewById(R.id.long_click_copy).setOnClickListener(new FeedBackActionListener(this, feedBack, popupWindow));
		contentView.findViewById(R.id.long_click_delete).setOnClickListener(new FeedBackMenuListener(this, feedBack, popupWindow));
		// handleMenuClick depends on these tags to know which feedback the menu belongs to.
		contentView.findViewById(R.id.long_click_copy).setTag(feedBack);
		contentView.findViewById(R.id.long_click_delete).setTag(feedBack);
		int softheadHeight = context.getResources().getDimensionPixelSize(R.dimen.softhead_view_height);
		// Measure specs of 0 are UNSPECIFIED, so the measured size is the menu's natural
		// wrap-content size, needed before the window is shown.
		contentView.measure(0, 0);
		int popupHeight = contentView.getMeasuredHeight();
		int popupWidth = contentView.getMeasuredWidth();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Centres the popup horizontally over the row: a row at x 100 and 300 px wide with a 120
		// px popup gives 100 + 90 = 190.
		int x = location[0] + (view.getWidth() - popupWidth)
		/ 2;
		int y = 0;
		// With the row at y 200, a 96 px header and a 120 px popup, 200 - 96 - 120 = -16, so the
		// popup goes below the row at 200 + row height; otherwise its bottom edge touches the
		// row's top.
		if (location[1] - softheadHeight - popupHeight <= 0) {
			context.getResources().getDrawable(
					R.drawable.chat_long_press_up_bg);
			y = location[1] + view.getHeight();
		} else {
			context.getResources().getDrawable(
					R.drawable.chat_long_press_down_bg);
			y = location[1] - popupHeight;
		}
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
		return true;
	}

}
