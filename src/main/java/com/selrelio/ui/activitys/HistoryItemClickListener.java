/*
 * Item click handler for the history list; it receives taps, but onItemClick does nothing with
 * them.
 */
package com.selrelio.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
  HestoryActivity activity;
  
  HistoryItemClickListener(HestoryActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
