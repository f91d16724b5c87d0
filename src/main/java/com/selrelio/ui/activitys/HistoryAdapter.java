/*
 * Feeds a list on the history screen a fixed ten rows, each labelled with its one-based number.
 * Rows reuse recycled views through a holder stored in the view tag.
 */
package com.selrelio.ui.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.solmevex.R;

final class HistoryAdapter extends BaseAdapter {
  HestoryActivity activity;

  HistoryAdapter(HestoryActivity activity) {
    this.activity = activity;
  }

  public final int getCount() {
    // Fixed row count; it does not depend on any data held by the activity.
    return 10;
  }

  public final Object getItem(int position) {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    HistoryViewHolder holder;
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.item_hestory_list, parent, false);
      holder = new HistoryViewHolder(this);
      holder.textView = (TextView) convertView.findViewById(R.id.hestory_directions_text);
      convertView.setTag(holder);
    } else {
      holder = (HistoryViewHolder) convertView.getTag();
    }
    // Position 0 shows Item 1 and position 9 shows Item 10.
    holder.textView.setText("Item " + (position + 1));
    return convertView;
  }
}
