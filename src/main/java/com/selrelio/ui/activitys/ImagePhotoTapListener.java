package com.selrelio.ui.activitys;

final class ImagePhotoTapListener implements com.selrelio.ui.view.photoview.g {
  ImageBrowserPagerAdapter pagerAdapter;

  ImagePhotoTapListener(ImageBrowserPagerAdapter pagerAdapter) {
    this.pagerAdapter = pagerAdapter;
  }

  @Override
  public final void a() {
    pagerAdapter.activity.activity.finish();
  }
}
