/*
 * Shows one contact's personal data page by placing a ContactDetailsFragment in the shared chat
 * container. Its only input is the "extras" string extra of the launching Intent, which goes
 * straight to ContactDetailsFragment.newInstance; when the extra is absent, null is passed.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.ContactDetailsFragment;

public class ContactDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(R.string.personal_data);
        hideHeaderBackButton();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = ContactDetailsFragment.newInstance(getIntent().getStringExtra("extras"));
        ft.replace(R.id.chat_container, fragment);
        ft.commitAllowingStateLoss();
    }
}
