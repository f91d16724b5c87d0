/*
 * Pager adapter over the head-image browser's album list, with one zoomable page per album. Each
 * page shows the album's imageUrl. For a thumbnail URL it also loads the full-size image, with a
 * listener that tracks pending loads and the loading view. Tapping a photo finishes the browser,
 * and destroyed pages are removed from the pager.
 */
package com.selrelio.ui.activitys;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelio.entity.Album;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.photoview.PhotoView;

final class UserHeadPagerAdapter extends PagerAdapter {
  ImageBrowserForUserHeadActivity activity;

  UserHeadPagerAdapter(ImageBrowserForUserHeadActivity activity) {
    this.activity = activity;
  }

  public final void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((View) object);
  }

  public final void finishUpdate(View container) {}

  public final int getCount() {
    return activity.albums.size();
  }

  @Override
  public Object instantiateItem(ViewGroup view, int position) {
    View imageLayout =
        LayoutInflater.from(activity.self).inflate(R.layout.item_pager_image_browser, view, false);
    PhotoView bigpic = (PhotoView) imageLayout.findViewById(R.id.big_pic);
    final LoadingView loadingView = (LoadingView) imageLayout.findViewById(R.id.loading_view);
    Album album = activity.albums.get(position);

    String url = album.imageUrl;
    activity.imageLoader.displayImage(url, bigpic);
    // imageUrl must be non-null, since contains would throw. Only thumbnail URLs get a listener,
    // so only they are counted in pendingCount.
    if (url.contains("_thumbnails")) {
      // load the full-size picture over the thumbnail
      String big_pic_url = url.replace("_thumbnails", "");
      activity.imageLoader.displayImage(big_pic_url, bigpic, new UserHeadLoadingListener(this, loadingView));
    }
    view.addView(imageLayout);
    bigpic.setOnPhotoTapListener(new UserHeadPhotoTapListener(this));
    return imageLayout;
  }

  public final boolean isViewFromObject(View view, Object object) {
    // Matches because instantiateItem returns the inflated layout itself as the page key.
    return view.equals(object);
  }

  public final void restoreState(Parcelable state, ClassLoader loader) {

  }

  public final Parcelable saveState() {
    return null;
  }

  public final void startUpdate(View container) {}
}
