/*
 * Counts full-size head-image loads in progress. A start increments the activity's pendingCount,
 * and a cancel or failure decrements it at once. A completion hides the loading view and posts
 * message 9994, so the handler decrements the count 800 ms later.
 */
package com.selrelio.ui.activitys;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrelio.ui.view.LoadingView;

final class UserHeadLoadingListener implements ImageLoadingListener {
  UserHeadPagerAdapter pagerAdapter;
  private final LoadingView loadingView;

  UserHeadLoadingListener(UserHeadPagerAdapter pagerAdapter, LoadingView loadingView) {
    this.pagerAdapter = pagerAdapter;
    this.loadingView = loadingView;
  }

  public final void onLoadingCancelled(String imageUri, View view) {
    pagerAdapter.activity.pendingCount--;
  }

  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    if (loadingView.isShowing()) {
      loadingView.hide();
    }
    loadingView.hide();
    Message msg = Message.obtain();
    msg.what = 9994;
    // The decrement for a completed load happens in the handler, which also refreshes the buttons
    // once the count reaches zero.
    pagerAdapter.activity.handler.sendMessageDelayed(msg, 800);
  }

  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    pagerAdapter.activity.pendingCount--;
    if (loadingView.isShowing()) {
      loadingView.hide();
    }
  }

  public final void onLoadingStarted(String imageUri, View view) {
    pagerAdapter.activity.pendingCount++;
  }
}
