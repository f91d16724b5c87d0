/*
 * Handles the server reply when ReleaseSelfDynamicActivity publishes a dynamic. The body is parsed
 * into a Result whose desc is toasted. On result code 0 the returned selfdynamic_id is stored on
 * the activity's dynamic, and a SetResultRunnable then goes to the shared TaskExecutor. The start,
 * progress and failure callbacks do nothing.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.seq.RequestCallback;
import com.selrelio.task.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

final class ReleaseDynamicCallback implements RequestCallback{
	
	final ReleaseSelfDynamicActivity activity;
	
	ReleaseDynamicCallback(ReleaseSelfDynamicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void requestStart() {
		
	}
	
	@Override
	public final void requestLoading(long total, long current, boolean forceUpdate) {
		
	}
	
	@Override
	public final void requestResultSuccess(ResponseInfo<String> response) {
		Result result = new Result();
		JSONObject object;
		try {
			object = new JSONObject(response.result);
			result.parseJson(object);
			Toast.makeText(activity.context, ""+result.desc, Toast.LENGTH_LONG).show();
			
			if(result.resultCode == 0){	//成功
				// A missing selfdynamic_id throws JSONException, so the catch below only logs it
				// and no result runnable is queued.
				long dynamicId = object.getLong("selfdynamic_id");
				activity.dynamic.selfDynamicID = dynamicId;
				TaskExecutor.getInstance().execute(new SetResultRunnable(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void requestResultFailure(HttpException error,
			String msg) {
		
	}
}
