/*
 * Click handler for the check button. It opens RedRecordActivity for the envelope id and then
 * dismisses the dialog. The activity it uses is the one RedEnvelopeDialog received in its
 * constructor.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.view.View;

import com.selrelio.ui.activitys.chat.RedRecordActivity;

final class RedRecordClickListener implements View.OnClickListener
{
    final RedEnvelopeDialog dialog;
    private final Activity activity;
    private final String redId;
    
    RedRecordClickListener(RedEnvelopeDialog dialog, Activity activity, String redId)
    {
        this.dialog = dialog;
        this.activity = activity;
        this.redId = redId;
    }
    
    public final void onClick(View v)
    {
        RedRecordActivity.start(activity, redId);
        dialog.dismiss();
    }
}
