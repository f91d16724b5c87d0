/*
 * Tencent IUiListener for QQ authorization, bound to a login activity. Cancel and error both clear
 * the activity's qqAuthData and openId and show a toast. A non-null, non-empty JSON result shows a
 * success toast and goes to handleAuthResult, which is empty here so subclasses supply the
 * handling.
 */
package com.selrelio.ui.activitys.login;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener{

	final LoginActivity activity;

	QqAuthListener(LoginActivity loginactivity) {
		activity=loginactivity;
	}
	@Override
	public void onCancel() {
		activity.qqAuthData = null;
		activity.openId = null;
		Toast.makeText(activity.activityContext, "onCancel!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Object result) {
		if (result == null) {
			Toast.makeText(activity.activityContext, "返回为空,登录失败", Toast.LENGTH_LONG).show();
			return;
		}
		 // Throws ClassCastException if the SDK passes anything other than a JSONObject.
		 JSONObject res = (JSONObject)result;
		    // A JSONObject with no keys counts as failure, like a null result; res is never null
		    // at this point because null returned above.
		    if(res != null && res.length() == 0){
		    	Toast.makeText(activity.activityContext, "返回为空,登录失败", Toast.LENGTH_LONG).show();//返回为空,登录失败
		    	return;
		    }
		Toast.makeText(activity.activityContext, "QQ授权成功！", Toast.LENGTH_LONG).show();
		handleAuthResult((JSONObject) result);
	}

	/**
	 * Hook for subclasses, called only after a non-empty result; does nothing in this class.
	 */
	protected void handleAuthResult(JSONObject result) {
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(activity.activityContext, "onError" + e.errorDetail, Toast.LENGTH_LONG).show();
		activity.qqAuthData = null;
		activity.openId = null;
	}


}
