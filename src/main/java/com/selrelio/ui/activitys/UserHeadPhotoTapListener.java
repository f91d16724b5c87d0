/*
 * Tapping any head-image page finishes the activity stored in the browser's self field.
 */
package com.selrelio.ui.activitys;

final class UserHeadPhotoTapListener implements com.selrelio.ui.view.photoview.OnPhotoTapListener {
  UserHeadPagerAdapter pagerAdapter;

  UserHeadPhotoTapListener(UserHeadPagerAdapter pagerAdapter) {
    this.pagerAdapter = pagerAdapter;
  }

  @Override
  public final void onPhotoTap() {
    pagerAdapter.activity.self.finish();
  }
}
