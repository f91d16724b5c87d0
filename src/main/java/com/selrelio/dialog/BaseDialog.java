/*
 * Provides a borderless, title-less dialog that the dialogs in this package use as a busy overlay,
 * plus toast helpers bound to the stored context. show, dismiss and cancel swallow any exception
 * from the framework call. show and dismiss also check isShowing first, so repeated calls from
 * asynchronous callbacks do nothing.
 */
package com.selrelio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.selrelio.solmevex.R;

public class BaseDialog extends Dialog{
protected Context context;
	
	public BaseDialog(Context context) {
		super(context);
		// With a null context no layout is set and the context field stays null. The toast helpers
		// and the subclasses' casts of context to Activity therefore need a non-null context.
		if (context != null)
		{
			this.context = context;
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.base_dialog, null);
			setContentView(layout);
		}
	}
	protected final void showToast(String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
		@Override
		public void cancel()
		{
			try{
				super.cancel();
			}catch(Exception e){
				
			}
		}
		
	
	protected final void showNetError()
	{
		Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void dismiss() {
		try{
			if(isShowing())
			super.dismiss();
		}catch(Exception e){
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("key code " + keyCode);
		if(keyCode == KeyEvent.KEYCODE_HOME)
			System.out.println("点击Home键");
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void show() {
		if(!isShowing()){
			try{
				super.show();
			}catch(Exception e){
				
			}
		}
	}

}
