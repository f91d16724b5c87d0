/*
 * Shows the app version and runs the update check and download. The tap handler opens a waiting
 * dialog and hands off to AppUpdater, which reports back through the UpdateCallback methods.
 * Progress callbacks store their value and post message codes 0, 1 and 2 (download start,
 * progress, finish) to DownloadProgressHandler. The updating flag, set when a download starts and
 * cleared only through stopUpdating, keeps a second tap from starting another check.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.base.BaseActivity;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDDataManager;

public class SetAboutUsActivity extends BaseActivity implements View.OnClickListener, UpdateCallback {
	TextView versionView;
	PackageInfo packageInfo;
	boolean updating = false;
	/**
	 * Shown as-is if the package lookup fails. Otherwise it becomes "V" plus the package's
	 * versionName, for example "V2.3.1".
	 */
	String versionName = "V1.0.0";
	private User user;
	private Handler handler = new DownloadProgressHandler(this);
	int progress;
	private BaseDialog dialog;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_about_us_main);

		setTitle(R.string.set_main_about_us);
		versionView = (TextView) findViewById(R.id.set_au_vesion);
		user = JHDDataManager.getInstance().getUser();
		PackageManager pm = getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = "V" + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.set_au_vesion_title)).setText(versionName);
		versionView.setText(versionName);
	}

	public void onSetAuToScore(View view) {

	}

	public void onSetAuVersionUpdate(View view) {
		// While a download is under way a tap does nothing, not even the dialog.
		if (updating) {
			return;
		}
		dialog = new BaseDialog(this);
		dialog.show();
		// The AppUpdater instance is not kept. It gets the installed versionName and the user ID,
		// and this activity receives its results.
		new AppUpdater(context, packageInfo.versionName, user.userID, this);
	}

	/**
	 * Static so DownloadProgressHandler can reset the flag and allow a new check.
	 */
	static void stopUpdating(SetAboutUsActivity activity) {
		activity.updating = false;
	}

	private void postMessage(int what) {
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}

	/**
	 * The value is stored in the progress field before the message is posted, so the handler reads
	 * it from there rather than from the message.
	 */
	@Override
	public final void onProgress(int progress) {
		this.progress = progress;
		postMessage(1);
	}

	@Override
	public final void onError(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

	/**
	 * The waiting dialog closes here, and the flag is set before the start message is posted, so
	 * further taps are ignored while downloading.
	 */
	@Override
	public final void onDownloadStart() {
		dialog.dismiss();
		updating = true;
		postMessage(0);
	}

	@Override
	public final void onDownloadFinish() {
		postMessage(2);
	}

	@Override
	public final void onNoUpdate() {
		dialog.dismiss();
		Toast.makeText(context, "已经是最新版本!", Toast.LENGTH_SHORT).show();
	}

	public void onSetAuFeatures(View view) {
		startActivity(new Intent(SetAboutUsActivity.this, SetAUFeaturesActivity.class));
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
	}
}
