/*
 * Click handler that closes the given BaseDialog; RedEnvelopeDialog attaches it to its close
 * control.
 */
package com.selrelio.ui.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    final BaseDialog dialog;
    
    DismissClickListener(BaseDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
