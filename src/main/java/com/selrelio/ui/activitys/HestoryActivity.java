/*
 * Builds the whole screen in code: a ListView whose adapter and click listener both receive this
 * activity, with no layout file and no state of its own.
 */
package com.selrelio.ui.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.selrelio.base.BaseActivity;

/**
 * History list: one ListView with HistoryAdapter rows (item_hestory_list).
 */
public class HestoryActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ListView listView = new ListView(this);
    listView.setAdapter(new HistoryAdapter(this));
    listView.setOnItemClickListener(new HistoryItemClickListener(this));
    setContentView(listView);
  }
}
