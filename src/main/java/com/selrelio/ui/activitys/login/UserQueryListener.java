/*
 * Callback for the user-profile query. When resultCode is 0 it builds a User from the same reply
 * and attaches the activity's accessToken. It hands the user to UserSaveTask on a new thread and
 * also sets it as the current user right away. Failure, progress and start events do nothing.
 */
package com.selrelio.ui.activitys.login;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.seq.RequestCallback;

import org.json.JSONObject;

final class UserQueryListener implements RequestCallback {

	final FindPasswordActivity activity;

	UserQueryListener(FindPasswordActivity loginactivity) {
		activity=loginactivity;
	}
	public void requestResultFailure(HttpException requestError, String response) {
		
	}

	public void requestResultSuccess(ResponseInfo<String> response) {
        try {
        	// A null response.result is ignored, so no user is stored.
        	if (response.result!=null){
        		Result result = new Result();
    			// Result and User are parsed from separate JSONObject instances built from the
    			// same string.
    			result.parseJson(new JSONObject(response.result));
    			if (result.resultCode == 0) {
    				User user = new User();
    				user.parseJson(new JSONObject(response.result));
    				// the profile has no token: the one of the login that fetched it
    				user.access_token = activity.accessToken;
    				// setUser runs twice with the same object, once here on the calling thread and
    				// once in the task. The in-memory user is therefore set before the database
    				// write finishes.
    				new Thread(new UserSaveTask(this,user)).start();
    				JHDDataManager.getInstance().setUser(user);
    				Logger.i("mUserQueryListener=="+response.result);
    			}
        	}
           
        } catch (Exception e) {
            // JSON or parse errors are only printed; nothing is stored.
            e.printStackTrace();
        }
		
	}

	public void requestLoading(long cont, long current, boolean uploading) {
		
	}

	public void requestStart() {
	}


}
