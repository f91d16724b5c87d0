/*
 * Tracks a full-size image load for one browser page. It shows the page's loading view while the
 * image loads and hides it on completion or failure. Completion also cancels the activity's
 * imageAdapter if that is showing.
 */
package com.selrelio.ui.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrelio.ui.view.LoadingView;

final class ImagePagerLoadingListener implements ImageLoadingListener {
  private final LoadingView loadingView;
  ImageBrowserPagerAdapter pagerAdapter;

  ImagePagerLoadingListener(ImageBrowserPagerAdapter pagerAdapter, LoadingView loadingView) {
    this.pagerAdapter = pagerAdapter;
    this.loadingView = loadingView;
  }

  /**
   * Cancellation leaves the loading view as it is.
   */
  public final void onLoadingCancelled(String imageUri, View view) {}

  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Only the completion path closes this; a failure just hides this page's indicator.
    if (pagerAdapter.activity.imageAdapter.isShowing()) {
      pagerAdapter.activity.imageAdapter.cancel();
    }
    loadingView.hide();
  }

  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    loadingView.hide();
  }

  public final void onLoadingStarted(String imageUri, View view) {
    loadingView.showLoading();
  }
}
