/*
 * Opens ImageBrowserActivity on the profile's photo list when this thumbnail is tapped.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.view.View;

import com.selrelio.ui.activitys.ImageBrowserActivity;

final class ProfileAlbumThirdClickListener implements View.OnClickListener {

	final TiebaProfileActivity activity;

	ProfileAlbumThirdClickListener(TiebaProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.context, ImageBrowserActivity.class);
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", activity.tiebaInfo.photos);
		// Extra 2 is the starting position in the photos sent as extra 1. This listener passes 2,
		// while its sibling listeners pass 0 and 1.
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 2);
		activity.context.startActivity(intent);
	}
}
