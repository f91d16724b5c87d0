/*
 * Item click handler for the chat selection list; it receives taps, but onItemClick does nothing
 * with them.
 */
package com.selrelio.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

final class SelectChatItemClickListener implements AdapterView.OnItemClickListener {
  SelectChatActivity activity;
  
  SelectChatItemClickListener(SelectChatActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

}
