/*
 * Restores a saved QQ session from shared preferences. When the openid, access token and expiry
 * are all stored and the expiry lies ahead, it reuses or creates the Tencent instance and gives it
 * the id and remaining lifetime. It then sets the QQ login flag and sends a PUT login request for
 * that openid. An expired token clears the flag and the session's login state instead, and missing
 * values leave everything untouched.
 */
package com.selrelio.ui.activitys;

import com.tencent.tauth.Tencent;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.entity.Login;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.network.request.LoginRequest;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SpfUtil;

final class TencentLoginRestorer implements Runnable {
  SplashActivity activity;
  
  TencentLoginRestorer(SplashActivity activity) {
    this.activity = activity;
  }

  public void run() {
    String id = (String) SpfUtil.getValue(activity, "tencent_openid",null);
    String token = (String) SpfUtil.getValue(activity, "tencent_access_token",null);
    Long expires = (Long) SpfUtil.getValue(activity, "tencent_expires_in",0l);
    if ((id != null) && (token != null)
        && (expires != 0l)) {
      // remaining validity of the saved token, in seconds
      long remainingTime = (expires - System.currentTimeMillis()) / 1000L;
      if (remainingTime > 0l) {
        Tencent tencent = JHDDataManager.getInstance().getTencent();
        if (tencent == null) {
          tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
        // restore the saved QQ session
        tencent.setOpenId(id);
        tencent.setAccessToken(token, String.valueOf(remainingTime));
        JHDDataManager.getInstance().setTencent(tencent);
        SpfUtil.setValue(activity, "tencent_login", true);

        LoginRequest request = new LoginRequest(activity);
        Login login = new Login();
        login.setName(id);
        login.setTime(System.currentTimeMillis());
        login.setNameType(LoginType.qq.getValue());
        request.setLogin(login);
        request.execute(HttpMethod.put);
      } else {
        SpfUtil.setValue(activity, "tencent_login", false);
        SessionPrefs.setLoginSuccess(false);
      }
    }
  }
}
