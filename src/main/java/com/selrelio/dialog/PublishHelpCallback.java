/*
 * Handles the reply to publishing a new help item for PublishHelpTask, using its isShowing,
 * dismiss, toast, help and context members. On result code 0 it stores the server-assigned ID in
 * help.id and returns the help as the Activity result, with helpType as the result code, then
 * finishes the Activity. A non-zero code or a transport failure shows the network-error toast
 * instead.
 */
package com.selrelio.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

// 发布互助
final class PublishHelpCallback extends RequestCallBack<String> {
	 final PublishHelpTask dialog;

	 PublishHelpCallback(PublishHelpTask dialog) {
		super();
		this.dialog = dialog;
	}
	@Override
	public final void onLoading(long count, long current, boolean isUploading) {
	}

	@Override
	public final void onFailure(HttpException error, String msg) 
	{
		if (dialog.isShowing())
			dialog.dismiss();
		dialog.showNetError();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response)
	{
		Result re = new Result();
		if (dialog.isShowing())
			dialog.dismiss();
		try
		{
			JSONObject json = new JSONObject(response.result);
			re.parseJson(json);
			if (re.resultCode == 0)
			{
				dialog.showToast("发布成功");
				// Type 2 reads support_info_id and every other type reads seek_help_id. A missing
				// or JSON-null ID becomes -1, because isNull is true in both cases.
				if (dialog.help.helpType == 2)
					dialog.help.id = json.isNull("support_info_id") ? -1 : json.getLong("support_info_id");
				else
					dialog.help.id = json.isNull("seek_help_id") ? -1 : json.getLong("seek_help_id");
				Intent intent = new Intent();
				if (dialog.help != null)
				{
					intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", dialog.help);
					((Activity)dialog.context).setResult(dialog.help.helpType,intent);
				}
				((Activity)dialog.context).finish();
			}
			else
				dialog.showNetError();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
