/*
 * Static accessors for two shared-preference values, through SpfUtil with the application context
 * from JHDDataManager: the request-sequence status, read as an int with default 0, and the
 * login-success flag.
 */
package com.selrelio.pref;

import android.content.Context;

import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SpfUtil;

public final class SessionPrefs {
	public static int getRequestSeqStatus(){
		Context context = JHDDataManager.getInstance().getContext();
		int status = (Integer) SpfUtil.getValue(context, "HTTP_REQUEST_SEQ_STATUS", 0);
		return status;
	}
	
	public static void setLoginSuccess(boolean success){
		Context context = JHDDataManager.getInstance().getContext();
		SpfUtil.setValue(context, "LOGIN_SUCCESS_STATUS", success);
	}
}
