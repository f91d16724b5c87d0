/*
 * Responds to the profile update request started by UserProfileDialog.save, and requestStart shows
 * the dialog. On result code 0 it merges the response into the dialog's user and passes the user
 * to JHDDataManager.setUser. It also saves the user on TaskExecutor through SaveUserTask,
 * refreshes the profile, first and my screens, and finishes the Activity. A non-zero code, a parse
 * error or a transport failure dismisses the dialog and shows the network-error toast.
 */
package com.selrelio.dialog;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.seq.RequestCallback;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.maintabs.FirstActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

final  class UserUpdateListener implements RequestCallback{
	final UserProfileDialog dialog;

	UserUpdateListener(UserProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void requestLoading(long count, long current, boolean isUploading) {
		
	}

	@Override
	public final void requestResultFailure(HttpException error, String msg) {
		
		if (dialog.isShowing())
			dialog.dismiss();
		dialog.showNetError();
	}

	@Override
	public final void requestResultSuccess(ResponseInfo<String> response) {
		Result result = new Result();
		try
		{
			JSONObject json = new JSONObject(response.result);
			result.parseJson(json);
			
			if (result.resultCode == 0)
			{
				// The same response JSON is parsed twice: into Result for the status code and into
				// the user for the updated profile fields.
				dialog.user.parseJson(json);
				JHDDataManager.getInstance().setUser(dialog.user);
				TaskExecutor.getInstance().execute(new SaveUserTask(this));
				UserProfileActivity.refreshInstance();
				FirstActivity.refresh();
				((Activity)dialog.context).finish();
			FirstActivity.refresh();
			MyMainActivity.refreshCurrent();

				
			}else
				dialog.showNetError();
				
			// This dismissal runs on both the success and the non-zero paths, including after the
			// Activity has been finished.
			if (dialog.isShowing())
				dialog.dismiss();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			
			if (dialog.isShowing())
				dialog.dismiss();
			dialog.showNetError();
		}
		
	
		
	}

	@Override
	public final void requestStart() {
			dialog.show();
	}
}
