/*
 * Pager adapter that shows one zoomable page per URL in the given array. Each page is inflated and
 * added to the container, and it first shows the URL as given. For a thumbnail URL it then loads
 * the full-size image, with a listener that drives the page's loading indicator. Tapping a photo
 * finishes an activity, and destroyed pages are removed from the pager.
 */
package com.selrelio.ui.activitys;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.photoview.PhotoView;

final class ImageBrowserPagerAdapter extends PagerAdapter {
  ImageBrowserActivity activity;
  private String[] urls;
  private LayoutInflater inflater;

  ImageBrowserPagerAdapter(ImageBrowserActivity activity, String[] images) {
    this.activity = activity;
    this.urls = images;
    inflater = activity.getLayoutInflater();
  }

  /**
   * The cast holds because instantiateItem returns the inflated layout itself as the page key.
   */
  public final void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((View) object);
  }

  public final void finishUpdate(View container) {}

  public final int getCount() {
    return urls.length;
  }

  @Override
  public Object instantiateItem(ViewGroup view, int position) {
    View imageLayout = inflater.inflate(R.layout.item_pager_image_browser, view, false);
    PhotoView bigpic = (PhotoView) imageLayout.findViewById(R.id.big_pic);
    final LoadingView loadingView = (LoadingView) imageLayout.findViewById(R.id.loading_view);
    String url = urls[position];
    if (url != null) {
      // A null URL leaves the page blank and also skips the full-size load below.
      activity.imageLoader.displayImage(url, bigpic);
    }
    if (url != null && url.contains("_thumbnails")) {
      // load the full-size picture over the thumbnail
      String big_pic_url = url.replace("_thumbnails", "");
      activity.imageLoader.displayImage(big_pic_url, bigpic, new ImagePagerLoadingListener(this, loadingView));
    }
    view.addView(imageLayout);
    bigpic.setOnPhotoTapListener(new ImagePhotoTapListener(this));
    return imageLayout;
  }

  public final boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }

  public final void restoreState(Parcelable state, ClassLoader loader) {

  }

  public final Parcelable saveState() {
    // No pager state is saved, so restoreState has nothing to read.
    return null;
  }

  public final void startUpdate(View container) {}
}
