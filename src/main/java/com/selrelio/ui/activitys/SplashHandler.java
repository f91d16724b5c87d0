package com.selrelio.ui.activitys;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
  SplashActivity activity;
  
  SplashHandler(SplashActivity activity) {
    this.activity = activity;
  }
  
  /**
   * Only message 0 moves on to the next screen; every other what value is ignored.
   */
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        return;
      case 0:
        SplashActivity.startNextActivity(activity);
        return;
    }
  }
}
