package com.selrelio.ui.activitys.login;

import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.seq.RequestCallback;
import com.a.a.b.b_2;
import com.a.a.c.h;

import org.json.JSONObject;

final class UserQueryListener implements RequestCallback {

	final FindPasswordActivity activity;

	UserQueryListener(FindPasswordActivity loginactivity) {
		activity=loginactivity;
	}
	public void requestResultFailure(b_2 requestError, String response) {
		
	}

	public void requestResultSuccess(h<String> response) {
        try {
        	// A null response.a is ignored, so no user is stored.
        	if (response.a!=null){
        		Result result = new Result();
    			result.parseJson(new JSONObject(response.a));
    			if (result.resultCode == 0) {
    				User user = new User();
    				user.parseJson(new JSONObject(response.a));
    				// the profile has no token: the one of the login that fetched it
    				user.access_token = activity.accessToken;
    				// Saving runs on its own thread, while setUser on the next line makes the user
    				// available in memory at once; UserSaveTask sets the same object again.
    				new Thread(new UserSaveTask(this,user)).start();
    				JHDDataManager.getInstance().setUser(user);
    				Logger.i("mUserQueryListener=="+response.a);
    			}
        	}
           
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}

	public void requestLoading(long cont, long current, boolean uploading) {
		
	}

	public void requestStart() {
	}


}
