/*
 * Records which dynamic row was tapped and passes the tap to the adapter's comment handling. The
 * tapped view's tag must be a DynamicViewHolder.
 */
package com.selrelio.adapter;

import android.view.View;

import com.selrelio.utils.Logger;

final class CommentClickListener implements View.OnClickListener {

    final SelfDynamicAdapter adapter;

    CommentClickListener(SelfDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Setting selectedIndex before onComment lets the adapter's comment handler know which row
        // it serves.
        DynamicViewHolder holder = (DynamicViewHolder) v.getTag();
        Logger.i("onclick....position=" + holder.position);
        adapter.selectedIndex = holder.position;
        adapter.onComment(v);
    }
}
