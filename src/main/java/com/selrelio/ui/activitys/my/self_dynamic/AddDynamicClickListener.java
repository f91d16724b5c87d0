/*
 * Opens the release screen from the list screen with type 122 and request code 111.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.content.Intent;
import android.view.View;

final class AddDynamicClickListener implements View.OnClickListener {
    final SelfDynamicListActivity activity;

    AddDynamicClickListener(SelfDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, ReleaseSelfDynamicActivity.class);
        // Type 122 makes SetResultRunnable send the new SelfDynamic back to
        // SelfDynamicListActivity under the "SelfDynamic" extra.
        intent.putExtra("type", 122);
        this.activity.startActivityForResult(intent, 111);
    }
}
