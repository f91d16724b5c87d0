/*
 * Opens the edit screen only when the shown item's state is 1, passing the item as an extra with
 * request code 1001. In any other state it shows a dialog saying the item has ended and cannot be
 * edited; that dialog's button only closes it.
 */
package com.selrelio.ui.maintabs.help;

import android.content.Intent;
import android.view.View;

final class ProfileEditClickListener implements View.OnClickListener {
    final HelpProfileActivity activity;
    
    ProfileEditClickListener(HelpProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        if (activity.help.state == 1) {
            Intent intent = new Intent(activity.context, HelpEditOtherActivity.class);
            intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", activity.help);
            activity.startActivityForResult(intent, 1001);
        } else {
            activity.showConfirmDialog("此信息已结束，不能再编辑！", "确定", new EditDismissListener(this));
        }
    }
}
