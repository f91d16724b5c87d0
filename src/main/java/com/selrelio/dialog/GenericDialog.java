/*
 * Builds a custom alert dialog with an optional title, message and up to two buttons through the
 * static createDialog factories. Each factory constructs the dialog, which inflates a layout and
 * binds its views, then sets visibility at two levels: showTitle and showButtons show or hide the
 * whole top and bottom areas, and setTitle, setMessage, setButton1 and setButton2 then hide each
 * single part whose text or listener is null. Clicks go to the stored DialogInterface listeners;
 * the dialog never dismisses itself, so a listener has to.
 */
package com.selrelio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.solmevex.R;

public final class GenericDialog extends Dialog implements View.OnClickListener {
	/**
	 * Most recently built dialog, replaced by every factory call; onClick hands this object to the
	 * listeners rather than the instance that was clicked.
	 */
	private static GenericDialog current;
	
	private Context context;
	
	private LinearLayout layoutRoot;
	private LinearLayout layoutTop;
	private LinearLayout layoutTitle;
	private TextView titleText;
	private View titleLine;
	private LinearLayout layoutContent;
	private TextView messageText;
	
	private LinearLayout layoutBottom;
	private Button button1;
	private View line1;
	private Button button2;
	private View line2;
	private Button button3;
	
	private DialogInterface.OnClickListener button1Listener;
	private DialogInterface.OnClickListener button2Listener;
	private DialogInterface.OnClickListener button3Listener;
	
	/**
	 * Layout for title and message dialogs; the transparent window background lets the layout's
	 * own background show.
	 */
	private GenericDialog(Context context) {
		super(context);
		
        //去掉dialog的标题，需要在setContentView前调用
		Window win = getWindow();  
		win. setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.context = context;
		//根据id在布局中找到控件对应的Button  
		setContentView(R.layout.common_dialog_generic);
		bindViews();
		bindListeners();
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	// use for select_type
	private GenericDialog(Context context,byte showLayoutType) {
		super(context);
		
        //去掉dialog的标题，需要在setContentView前调用
		Window win = getWindow();  
		win. setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.context = context;
		//根据id在布局中找到控件对应的Button  
		setContentView(R.layout.common_dialog_for_select_type);
		bindViews();
		bindListeners();
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 实例化只带消息和一个按钮的GenericDialog
	 */
	public static GenericDialog createDialog(Context context, CharSequence message, CharSequence button1Text, DialogInterface.OnClickListener button1Listener){
		// One-button form: title and second button are null, so the title row and button2 are
		// hidden.
		return build(context, null, message, button1Text,button1Listener, null, null);
	}
	
	/**
	 * 实例化使用选择类型布局、带title的GenericDialog
	 */
	public static GenericDialog createDialog(Context context, CharSequence title, CharSequence button1Text, DialogInterface.OnClickListener button1Listener, 
			CharSequence button2Text, DialogInterface.OnClickListener button2Listener){
		
		// Select-type form: message is passed as null, so showTitle depends on the title alone and
		// the content area is hidden whenever the title is shown.
		current = new GenericDialog(context,(byte)0);
		
		if (current.showTitle(title, null)) {
			current.setTitle(title);
			current.setMessage(null);
		}
		
		if (current.showButtons(button1Text, button1Listener, button2Text, button2Listener)) {
			current.setButton1(button1Text, button1Listener);
			current.setButton2(button2Text, button2Listener);
			current.hideButton3();
		}
		
		current.setCancelable(true);
		current.setCanceledOnTouchOutside(true);
		
		return current;
	}
	
	public static GenericDialog createDialog(Context context, CharSequence title, CharSequence message, CharSequence button1Text, DialogInterface.OnClickListener button1Listener, 
			CharSequence button2Text, DialogInterface.OnClickListener button2Listener){
		return build(context, title, message, button1Text,button1Listener, button2Text, button2Listener);
	}

	/**
	 * Example: title null, message "Saved", button1 "OK" with a listener and button2 null give a
	 * visible top area with the title row gone and the message shown, and a bottom area with only
	 * button1; button3 ends hidden either way.
	 */
	private static GenericDialog build(Context context, CharSequence title, CharSequence message, CharSequence button1Text, DialogInterface.OnClickListener button1Listener, 
			CharSequence button2Text, DialogInterface.OnClickListener button2Listener){
		current = new GenericDialog(context);
		
		if (current.showTitle(title, message)) {
			current.setTitle(title);
			current.setMessage(message);
		}
		
		if (current.showButtons(button1Text, button1Listener, button2Text, button2Listener)) {
			current.setButton1(button1Text, button1Listener);
			current.setButton2(button2Text, button2Listener);
			current.hideButton3();
		}
		
		current.setCancelable(true);
		current.setCanceledOnTouchOutside(true);
		
		return current;
	}
	
	private void bindViews(){
		layoutRoot = (LinearLayout)findViewById(R.id.dialog_generic_layout_root);
		layoutTop = (LinearLayout)findViewById(R.id.dialog_generic_layout_top);
		layoutTitle = (LinearLayout)findViewById(R.id.dialog_generic_layout_title);
		titleText = (TextView)findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		layoutContent = (LinearLayout)findViewById(R.id.dialog_generic_layout_content);
		messageText = (TextView)findViewById(R.id.dialog_generic_htv_message);
		
		layoutBottom = (LinearLayout)findViewById(R.id.dialog_generic_layout_bottom);
		button1 = (Button)findViewById(R.id.dialog_generic_btn_button1);
		button2 = (Button)findViewById(R.id.dialog_generic_btn_button2);
		button3 = (Button)findViewById(R.id.dialog_generic_btn_button3);
		
		line1 = findViewById(R.id.dialog_generic_line1);
		line2 = findViewById(R.id.dialog_generic_line2);
		
		// Root and title line are forced visible whatever the layout's defaults.
		layoutRoot.setVisibility(View.VISIBLE);
		
		if(titleLine!=null){
			titleLine.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindListeners(){
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}
	
	private void setMessage(CharSequence message) {
		if (message != null) {
			layoutContent.setVisibility(View.VISIBLE);
			messageText.setText(message);
		} else {
			layoutContent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Overrides Dialog.setTitle because the window title feature is removed; it fills the layout's
	 * own title row, and null hides that row.
	 */
	@Override
	public final void setTitle(CharSequence title) {
		if (title != null) {
			layoutTitle.setVisibility(View.VISIBLE);
			titleText.setText(title);
		} else {
			layoutTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Also forces the title row visible, even if a null title hid it.
	 */
	public final void setTitleColor(int color){
		layoutTitle.setVisibility(View.VISIBLE);
		titleText.setTextColor(color);
	}
	
	private void setButton1(CharSequence text, DialogInterface.OnClickListener listener) {
		if (text != null && listener != null) {
			layoutBottom.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1.setText(text);
			button1Listener = listener;
		} else {
			button1.setVisibility(View.GONE);
		}
	}
	
	private void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
		// Divider line1 is shown only when button1 is already visible, so setButton1 must run
		// first; nothing here hides it again.
		if (text != null && listener != null) {
			layoutBottom.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button2.setText(text);
			button2Listener = listener;
			if(button1.getVisibility()==View.VISIBLE){
				if(line1!=null){
					line1.setVisibility(View.VISIBLE);
				}
			}
		} else {
			button2.setVisibility(View.GONE);
		}
	}
	
	private void hideButton3() {
		button3.setVisibility(View.GONE);
	}
	
	private boolean showButtons(CharSequence button1Text, DialogInterface.OnClickListener button1Listener, CharSequence button2Text, DialogInterface.OnClickListener button2Listener) {
		boolean show = false;
		// A button counts only when both its text and its listener are non-null; one complete pair
		// is enough to show the bottom area.
		if ((button1Text != null && button1Listener != null) || (button2Text != null && button2Listener != null)) {
			layoutBottom.setVisibility(View.VISIBLE);
			show = true;
		} else {
			layoutBottom.setVisibility(View.GONE);
		}
		return show;
	}
	
	private boolean showTitle(CharSequence title, CharSequence message) {
		boolean show = false;
		if (title != null || message != null) {
			layoutTop.setVisibility(View.VISIBLE);
			show = true;
		} else {
			layoutTop.setVisibility(View.GONE);
		}
        return show;
	}

	@Override
	public void onClick(View v) {
		// The which argument is 0, 1 or 2 for button1, button2 and button3; a button without a
		// listener does nothing.
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button1:
			if (button1Listener != null) {
				button1Listener.onClick(current, 0);
			}
			break;
		case R.id.dialog_generic_btn_button2:
			if (button2Listener != null) {
				button2Listener.onClick(current, 1);
			}
			break;
		case R.id.dialog_generic_btn_button3:
			if (button3Listener != null) {
				button3Listener.onClick(current, 2);
			}
			break;
		}
		
	}

}
