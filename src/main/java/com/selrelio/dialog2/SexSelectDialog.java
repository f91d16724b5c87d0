/*
 * Shows a three-option choice (man, women, cancel) from include_dialog_sex_select. Tapping any
 * option dismisses the dialog and then reports a code to the optional OnSexSelectListener. A touch
 * released above pop_layout dismisses the dialog without reporting anything.
 */
package com.selrelio.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrelio.solmevex.R;
import com.selrelio.ui.view.BaseDialog;

public final class SexSelectDialog extends BaseDialog implements View.OnClickListener {

    View contentView;
    /**
     * May be null. Each branch in onClick checks it, so the dialog still closes without a
     * listener.
     */
    com.selrelio.dialog2.OnSexSelectListener listener;

    public SexSelectDialog(Activity activity, OnSexSelectListener listener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.include_dialog_sex_select, null);
        setupContentView(contentView);
        contentView.findViewById(R.id.id_select_man).setOnClickListener(this);
        contentView.findViewById(R.id.id_select_women).setOnClickListener(this);
        contentView.findViewById(R.id.id_select_cancel).setOnClickListener(this);
        this.listener = listener;
        contentView.setOnTouchListener(new SexDialogTouchListener(this));
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the switch, so it closes on every click routed here,
        // including ids that match no case.
        dismiss();
        switch (view.getId()) {
            case R.id.id_select_man:
                if (listener != null) {
                    listener.onSexSelected(1);
                }
                break;
            case R.id.id_select_women:
                if (listener != null) {
                    listener.onSexSelected(2);
                }
                break;
            case R.id.id_select_cancel:
                if (listener != null) {
                    // Cancel is reported as code 3 rather than being silently dropped, so
                    // listeners must handle it.
                    listener.onSexSelected(3);
                }
                break;
            default:
                break;
        }
    }
}
