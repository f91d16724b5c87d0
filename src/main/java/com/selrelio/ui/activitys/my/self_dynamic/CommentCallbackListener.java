/*
 * Opens the detail screen for a tapped dynamic, passing the SelfDynamic under the EXTRA_INFO1 key
 * with request code 2323, which sets this result apart from the release screen's 111.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.content.Intent;

import com.selrelio.adapter.OnCommentListener;
import com.selrelio.entity.SelfDynamic;

final class CommentCallbackListener implements OnCommentListener {
    final SelfDynamicListActivity activity;

    CommentCallbackListener(SelfDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComment(SelfDynamic dynamic) {
        Intent intent = new Intent(this.activity, SelfDynamicDescActivity.class);
        intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", dynamic);
        this.activity.startActivityForResult(intent, 2323);
    }
}
