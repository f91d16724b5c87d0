/*
 * Shows the new-friends list. The shared chat container layout gets its title and a hidden back
 * button, and a new NewFriendsFragment replaces whatever the container holds, committed with
 * commitAllowingStateLoss like the other host screens here.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.NewFriendsFragment;

public class NewFriendsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        hideHeaderBackButton();
        setTitle(R.string.new_friends_list);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = new NewFriendsFragment();
        ft.replace(R.id.chat_container, fragment);
        ft.commitAllowingStateLoss();
    }
}
