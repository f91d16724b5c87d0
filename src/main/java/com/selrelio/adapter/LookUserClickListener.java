/*
 * Forwards every click to the owning CommentAdapter's onLookUser, passing along the view that was
 * clicked.
 */
package com.selrelio.adapter;

import android.view.View;

final class LookUserClickListener implements View.OnClickListener {
    final CommentAdapter owner;

    LookUserClickListener(CommentAdapter commentAdapter) {
        owner = commentAdapter;
    }

    @Override
    public final void onClick(View view) {
        owner.onLookUser(view);
    }
}
