package com.selrelio.ui.activitys;

final class UserHeadPhotoTapListener implements com.selrelio.ui.view.photoview.g {
  UserHeadPagerAdapter pagerAdapter;

  UserHeadPhotoTapListener(UserHeadPagerAdapter pagerAdapter) {
    this.pagerAdapter = pagerAdapter;
  }

  @Override
  public final void a() {
    pagerAdapter.activity.self.finish();
  }
}
