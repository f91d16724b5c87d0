/*
 * Tapping any browser page finishes the activity stored in the browser activity's activity field.
 */
package com.selrelio.ui.activitys;

final class ImagePhotoTapListener implements com.selrelio.ui.view.photoview.OnPhotoTapListener {
  ImageBrowserPagerAdapter pagerAdapter;

  ImagePhotoTapListener(ImageBrowserPagerAdapter pagerAdapter) {
    this.pagerAdapter = pagerAdapter;
  }

  @Override
  public final void onPhotoTap() {
    pagerAdapter.activity.activity.finish();
  }
}
