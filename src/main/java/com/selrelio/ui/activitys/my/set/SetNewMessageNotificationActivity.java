/*
 * New-message notification settings screen backed by seven boolean keys in the private
 * "info_config" preferences, which SetPrivacyActivity also uses. onCreate reads each key,
 * defaulting to false, into its SwitchView and attaches a listener that only shows the new state
 * in a toast. onDestroy writes all seven switch states back under the same keys and commits them.
 * A change is therefore stored only when the screen is destroyed, and the key string in onCreate
 * must match the one in onDestroy for a switch to keep its value.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.SwitchView;

public class SetNewMessageNotificationActivity extends BaseActivity implements View.OnClickListener {
	
	private SwitchView acceptNewMessageSwitch;
	private SwitchView seekHelpSwitch;
	private SwitchView messageSummarySwitch;
	private SwitchView dynamicUpdateSwitch;
	private SwitchView doNotDisturbSwitch;
	private SwitchView soundSwitch;
	private SwitchView shockSwitch;
	/**
	 * Shared "info_config" file; the privacy screen stores its keys in the same file.
	 */
	private SharedPreferences preferences;
	/**
	 * Created once in onCreate and reused in onDestroy to write all switch states in one commit.
	 */
	private SharedPreferences.Editor preferencesEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_notice);
		
		this.setTitle(R.string.set_main_new_message_notification);
		preferences = getSharedPreferences("info_config", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		acceptNewMessageSwitch = (SwitchView) findViewById(R.id.set_notice_accept_the_new_message);
		// Missing keys read as false, so on first use every switch starts off.
		boolean flag = preferences.getBoolean("notice_accept_the_new_message", false);
		acceptNewMessageSwitch.setChecked(flag);
		// The listeners only show toasts; none of them writes to preferences.
		acceptNewMessageSwitch.setOnCheckedChangeListener(new ToastSwitchListener(SetNewMessageNotificationActivity.this));

		seekHelpSwitch = (SwitchView) findViewById(R.id.set_notice_seek_help_or_provide);
		flag = preferences.getBoolean("notice_seek_help_or_provide", false);
		seekHelpSwitch.setChecked(flag);
		seekHelpSwitch.setOnCheckedChangeListener(new ToastSwitchListenerTwo(SetNewMessageNotificationActivity.this));

		messageSummarySwitch = (SwitchView) findViewById(R.id.set_notice_the_message_summary);
		flag = preferences.getBoolean("notice_the_message_summary", false);
		messageSummarySwitch.setChecked(flag);
		messageSummarySwitch.setOnCheckedChangeListener(new ToastSwitchListenerThree(SetNewMessageNotificationActivity.this));

		dynamicUpdateSwitch = (SwitchView) findViewById(R.id.set_notice_about_people_dynamically_update);
		flag = preferences.getBoolean("notice_about_people_dynamically_update", false);
		dynamicUpdateSwitch.setChecked(flag);
		dynamicUpdateSwitch.setOnCheckedChangeListener(new DynamicUpdateSwitchListener(SetNewMessageNotificationActivity.this));

		doNotDisturbSwitch = (SwitchView) findViewById(R.id.set_notice_messages_do_not_disturb_period);
		flag = preferences.getBoolean("notice_messages_do_not_disturb_period", false);
		doNotDisturbSwitch.setChecked(flag);
		doNotDisturbSwitch.setOnCheckedChangeListener(new DoNotDisturbSwitchListener(SetNewMessageNotificationActivity.this));

		soundSwitch = (SwitchView) findViewById(R.id.set_notice_sound);
		flag = preferences.getBoolean("notice_sound", false);
		soundSwitch.setChecked(flag);
		soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(SetNewMessageNotificationActivity.this));

		shockSwitch = (SwitchView) findViewById(R.id.set_notice_shock);
		flag = preferences.getBoolean("notice_shock", false);
		shockSwitch.setChecked(flag);
		// Shock switch, saved under the key notice_shock in onDestroy.
		shockSwitch.setOnCheckedChangeListener(new ShockSwitchListener(SetNewMessageNotificationActivity.this));
	}
	
	public void onSetRingtone(View view) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override  
	public void onDestroy() {  
	    // The switch views are still reachable after super.onDestroy(), so their states can be
	    // read here.
	    super.onDestroy();  
	    preferencesEditor.putBoolean("notice_accept_the_new_message", acceptNewMessageSwitch.isChecked());
	    preferencesEditor.putBoolean("notice_seek_help_or_provide", seekHelpSwitch.isChecked());
	    preferencesEditor.putBoolean("notice_the_message_summary", messageSummarySwitch.isChecked());
	    preferencesEditor.putBoolean("notice_about_people_dynamically_update", dynamicUpdateSwitch.isChecked());
	    preferencesEditor.putBoolean("notice_messages_do_not_disturb_period", doNotDisturbSwitch.isChecked());
	    preferencesEditor.putBoolean("notice_sound", soundSwitch.isChecked());
	    preferencesEditor.putBoolean("notice_shock", shockSwitch.isChecked());
	    // commit() writes synchronously on the calling thread and returns whether the write
	    // succeeded; the result is not checked.
	    preferencesEditor.commit();
	} 
}
