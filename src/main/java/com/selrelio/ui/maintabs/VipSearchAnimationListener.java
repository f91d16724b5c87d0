/*
 * Runs when the search slide animation ends. It starts SearchActivity for result with request code
 * 100, and uses search_in as both the enter and exit transition.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.view.animation.Animation;

import com.selrelio.solmevex.R;

final class VipSearchAnimationListener implements Animation.AnimationListener {
	final VipSearchAnimationClickListener parent;

	VipSearchAnimationListener(VipSearchAnimationClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Intent intent = new Intent();
		intent.setClass(parent.activity.getApplicationContext(), SearchActivity.class);
		// The users list already held by the activity goes across under EXTRA_INFO1.
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", parent.activity.users);
		parent.activity.startActivityForResult(intent, 100);
		parent.activity.overridePendingTransition(R.anim.search_in, R.anim.search_in);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
