// Stand-in for ShareSDK's OnekeyShare: nothing can be shared here, so show() reports a cancel to a caller that is a PlatformActionListener.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {
	/** Platform.ACTION_SHARE */
	private static final int ACTION_SHARE = 9;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	/** The cancel names the first platform of OnekeyShare's list, Sina Weibo. */
	public void show(final Context context) {
		// OnekeyShare shows a share menu and reports to the setCallback listener; here the context
		// gets the cancel, posted to the main looper.
		if (context instanceof PlatformActionListener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					((PlatformActionListener) context).onCancel(ShareSDK.getPlatform(context, SinaWeibo.NAME), ACTION_SHARE);
				}
			});
		}
	}
}
