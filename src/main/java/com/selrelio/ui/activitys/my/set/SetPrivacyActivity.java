/*
 * Privacy settings screen with two switches backed by boolean keys in the private "info_config"
 * preferences shared with the notification screen. onCreate loads both values, defaulting to
 * false, and onDestroy writes them back and commits. It also opens the blacklist screen with the
 * same slide animation that the settings menu uses.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.SwitchView;

public class SetPrivacyActivity extends BaseActivity implements View.OnClickListener {
	
	private SwitchView seeMyNewSwitch;
	private SwitchView sessionAuthSwitch;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_privacy);
		this.setTitle(R.string.set_main_privacy);
		preferences = getSharedPreferences("info_config", Context.MODE_PRIVATE);
		// Kept so onDestroy can write both values through a single editor.
		preferencesEditor = preferences.edit();
		seeMyNewSwitch = (SwitchView) findViewById(R.id.set_privacy_see_my_new);
		boolean flag = preferences.getBoolean("set_privacy_see_my_new", false);
		// No listeners are attached, so changes take effect only through the save in onDestroy.
		seeMyNewSwitch.setChecked(flag);
		sessionAuthSwitch = (SwitchView) findViewById(R.id.set_privacy_session_authentication);
		flag = preferences.getBoolean("set_privacy_session_authentication", false);
		sessionAuthSwitch.setChecked(flag);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public void onSetBlacklist(View view) {
		Intent intent = new Intent(this, SetPrivacyBlackListActivity.class);
		startActivity(intent);
		// Same right-to-left slide that SetMainActivity applies when it opens this screen.
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
	}
	
	public void onSetAlbumPermissions(View view) {
		
	}
	
	@Override  
	public void onDestroy() {  
	    super.onDestroy();  
	    preferencesEditor.putBoolean("set_privacy_see_my_new", seeMyNewSwitch.isChecked());
	    preferencesEditor.putBoolean("set_privacy_session_authentication", sessionAuthSwitch.isChecked());
	    // Both switch states are written with one synchronous commit.
	    preferencesEditor.commit();
	} 

}
