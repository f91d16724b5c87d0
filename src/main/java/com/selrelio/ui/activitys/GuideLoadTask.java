/*
 * Timed guide-screen task: compute blocks for 3000 ms and returns null, then onComplete stops the
 * activity's check task and moves on to login.
 */
package com.selrelio.ui.activitys;

import com.selrelio.base.TaskCallback;
import com.selrelio.utils.Utils;

final class GuideLoadTask implements TaskCallback {
  GuideActivity activity;
  
  GuideLoadTask(GuideActivity activity) {
    this.activity = activity;
  }
  
  public final Object compute() {
    Utils.sleep(3000L);
    return null;
  }
  
  public final void onComplete() {
    activity.cancelCheckTask();
    activity.goToLogin();
  }
}
