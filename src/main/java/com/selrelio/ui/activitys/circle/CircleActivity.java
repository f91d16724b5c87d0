/*
 * Inflates activity_chat, sets up a header without a back action, and puts a new MessageFragment
 * into chat_container.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.MessageFragment;

/**
 * Tab 1 of MainTabActivity: the conversation list (MessageFragment, which also sets the tab's
 * unread dot).
 */
public class CircleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        showHeader();
        setTitle(R.string.tab_group);
        disableBack();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.chat_container, new MessageFragment());
        // commitAllowingStateLoss does not throw if the state has already been saved.
        ft.commitAllowingStateLoss();
    }
}
