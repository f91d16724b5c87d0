/*
 * Caches the row's text view so that recycled history rows skip findViewById.
 */
package com.selrelio.ui.activitys;

import android.widget.TextView;

final class HistoryViewHolder {
  final HistoryAdapter adapter;
  public TextView textView;

  HistoryViewHolder(HistoryAdapter adapter) {
    this.adapter = adapter;
  }
}
