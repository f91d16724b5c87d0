package com.selrelio.adapter;

import android.content.Intent;
import android.view.View;

import com.selrelio.entity.TiebaInfo;
import com.selrelio.ui.maintabs.TiebaProfileActivity;

/**
 * Opens the post screen (TiebaProfileActivity) for the tapped row; the tag must be the Integer position set in
 * bindView.
 */
final class TiebaClickListener implements View.OnClickListener {

    final TiebaAdapter adapter;

    TiebaClickListener(TiebaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag();
        // Looks up the item at click time, so it reflects the list as it is then.
        TiebaInfo item = adapter.items.get(position);
        Intent i = new Intent(adapter.context, TiebaProfileActivity.class);
        i.putExtra("com.selrelio.solmevex.EXTRA_INFO1", item);
        adapter.context.startActivity(i);
    }
}
