package com.selrelio.dialog;

import android.app.Activity;
import android.content.Intent;

import com.selrelio.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

// 发布互助
final class PublishHelpCallback extends com.a.a.c.a.d<String> {
	 final PublishHelpTask dialog;

	 PublishHelpCallback(PublishHelpTask dialog) {
		super();
		this.dialog = dialog;
	}
	@Override
	public final void a(long count, long current, boolean isUploading) {
	}

	@Override
	public final void a(com.a.a.b.b_2 error, String msg) 
	{
		if (dialog.isShowing())
			dialog.dismiss();
		dialog.showNetError();
	}

	@Override
	public final void b() {
		super.b();
	}

	@Override
	public final void onSuccess(com.a.a.c.h<String> response)
	{
		Result re = new Result();
		if (dialog.isShowing())
			dialog.dismiss();
		try
		{
			JSONObject json = new JSONObject(response.a);
			re.parseJson(json);
			if (re.resultCode == 0)
			{
				dialog.showToast("发布成功");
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
