/*
 * Hosts the friend list screen. It loads the shared chat container layout, sets the title, hides
 * the back button and adds a header search action that opens ContactSearchActivity. It then swaps
 * a new ContactListFragment into the container. It also watches touches so that tapping away from
 * the focused view hides the soft keyboard.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.ContactListFragment;
import com.selrelio.utils.Utils;

public class ContactActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(R.string.friends_list);
        hideHeaderBackButton();
        setHeaderRightText(getString(R.string.search), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ContactSearchActivity.class);
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = new ContactListFragment();
        ft.replace(R.id.chat_container, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked, so the keyboard check runs once per tap
        // instead of on every move event. The event always goes on to normal dispatch afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideKeyboard(v, event)) {
                Utils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
