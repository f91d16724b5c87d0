/*
 * Applies a phone change to the cached user. It copies the entered phone into JHDDataManager's
 * user, sets that user back, and saves it through UserDao.
 */
package com.selrelio.ui.activitys.my.set;

import com.selrelio.cache.UserDao;
import com.selrelio.entity.User;
import com.selrelio.seq.LoginType;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;

final class UpdatePhoneRunnable implements Runnable {
	final SetAMPhoneChangeActivity activity;
	
	UpdatePhoneRunnable(SetAMPhoneChangeActivity setAMPhoneChangeActivity) {
		activity = setAMPhoneChangeActivity;
	}

	@Override
	public void run() {
		String password = this.activity.passwordEdit.getText().toString();
		User user = JHDDataManager.getInstance().getUser();
		user.mobilePhone = this.activity.phoneEdit.getText()
				.toString();
		// For weixin or qq logins, a non-empty entered password is also stored as its MD5. Other
		// login types keep their stored password unchanged.
		boolean thirdaccount = (this.activity.user.login_type == LoginType.weixin
				.getValue())
				|| (this.activity.user.login_type == LoginType.qq
						.getValue());
		if (thirdaccount && password != null && !password.equals("")) {
			user.password = MD5Util.calc(password);
		}
		JHDDataManager.getInstance().setUser(user);
		UserDao userDao = new UserDao();
		userDao.saveUser(user);
	}
}
