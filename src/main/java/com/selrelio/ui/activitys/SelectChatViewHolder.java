/*
 * Caches a chat row's label and image views so that recycled rows skip findViewById lookups.
 */
package com.selrelio.ui.activitys;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectChatViewHolder {
  final SelectChatAdapter adapter;
  public TextView textView;
  public ImageView imageView;

  SelectChatViewHolder(SelectChatAdapter adapter) {
    this.adapter = adapter;
  }
}
