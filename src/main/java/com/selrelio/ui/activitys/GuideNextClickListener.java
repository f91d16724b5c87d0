/*
 * Lets the user skip the wait: a click on the guide goes straight to login.
 */
package com.selrelio.ui.activitys;

import android.view.View;

final class GuideNextClickListener implements View.OnClickListener {
  GuideActivity activity;
  
  GuideNextClickListener(GuideActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View v) {
    activity.goToLogin();
  }
}
