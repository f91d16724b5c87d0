/*
 * Shows one ListView built in code, whose adapter and click listener both receive this activity;
 * imageUrls is package-visible, so classes in this package can reach it through the activity.
 */
package com.selrelio.ui.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;

/**
 * Chat picker list: one ListView with SelectChatAdapter rows (item_select_chat), one row per
 * image URL.
 */
public class SelectChatActivity extends BaseActivity {
  /**
   * Refers to the shared array rather than a copy, so writing into it also changes
   * AppConfig.defaultAvatars.
   */
  String[] imageUrls = AppConfig.defaultAvatars;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ListView listView = new ListView(this);
    listView.setAdapter(new SelectChatAdapter(this));
    listView.setOnItemClickListener(new SelectChatItemClickListener(this));
    setContentView(listView);
  }
}
