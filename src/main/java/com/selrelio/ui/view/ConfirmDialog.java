/*
 * Base class for a yes/no prompt. The constructor inflates a layout holding a title and two text
 * buttons and makes it the dialog content. The ok button runs onConfirm and then dismisses, while
 * the cancel button only dismisses. Subclasses supply onConfirm, and callers may set the title or
 * hide the cancel button before showing it.
 */
package com.selrelio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrelio.solmevex.R;

public abstract class ConfirmDialog extends Dialog {
	private TextView cancelButton;
	private TextView okButton;
	private TextView titleView;

	public ConfirmDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(context);

		// The layout is inflated without a parent, so setContentView below is what attaches it to
		// the dialog window.
		View dialogView = inflater.inflate(R.layout.dailog_view, null);
		titleView = (TextView) dialogView.findViewById(R.id.tv_title);
		cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
		okButton = (TextView) dialogView.findViewById(R.id.btn_ok);

		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		setContentView(dialogView);
	}

	public abstract void onConfirm();

	public final void setTitleText(String title) {
		titleView.setText(title);
	}
	
	public final void hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
	}
	
	@Override
	public void setCancelable(boolean flag) {
	    super.setCancelable(flag);
	}
	
	@Override
    public void show() {
        // Repeated show calls while the dialog is already up are ignored, so the window is never
        // shown twice.
        if(!isShowing()) {
            super.show();
        }
    }

}
