/*
 * Saves profile changes by running an AvatarUploadTask for the user. UserUpdateListener receives
 * the task's request events: it shows this dialog when the request starts and applies the server's
 * user data on success.
 */
package com.selrelio.dialog;

import android.content.Context;

import com.selrelio.entity.User;
import com.selrelio.entity.UserOtherInfo;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.AvatarUploadTask;

public final class UserProfileDialog extends BaseDialog{
	User user;
	private UserOtherInfo otherInfo = null;
	
	RequestCallback listener = new UserUpdateListener(this);
	
	public UserProfileDialog(Context context,User user,UserOtherInfo otherInfo) {
		super(context);
		this.user = user;
		this.otherInfo = otherInfo;
	}

	public final void save(){
		AvatarUploadTask avatarUploadTask = new AvatarUploadTask(listener,user);
		avatarUploadTask.execute(avatarUploadTask.requester);
	}
}
