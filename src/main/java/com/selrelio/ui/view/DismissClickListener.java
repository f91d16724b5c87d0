package com.selrelio.ui.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    final BaseDialog dialog;
    
    DismissClickListener(BaseDialog redenvelopedialog)
    {
        dialog = redenvelopedialog;
    }
    
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
