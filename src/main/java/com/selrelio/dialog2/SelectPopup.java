/*
 * Dialog that inflates a radio-group layout, reports selection changes to the caller's listener
 * and closes on a lift above pop_layout through OutsideTouchListener.
 */
package com.selrelio.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.selrelio.solmevex.R;
import com.selrelio.ui.view.BaseDialog;

public final class SelectPopup extends BaseDialog{
	
	/**
	 * Package-visible so OutsideTouchListener can look up pop_layout inside it.
	 */
	View contentView;
	private RadioGroup radioGroup;

	public SelectPopup(Activity activity, RadioGroup.OnCheckedChangeListener listener){
		super();
		contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_dialog_select, null);
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(listener);
		setContentView(contentView);
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}
	
	public final void clearSelection(){
		// clearCheck unchecks every button and notifies the listener with id -1.
		radioGroup.clearCheck();
	}
}
