/*
 * Runs when the upward slide started by NearbyPeopleSlideClickListener ends. It opens
 * SearchActivity with request code 100 and passes the activity's users list in the EXTRA_INFO1
 * extra, so the result returns to NearbyPeopleActivity. It uses search_in as both the enter and
 * the exit transition.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.view.animation.Animation;

import com.selrelio.solmevex.R;

final class NearbyPeopleSlideAnimationListener implements android.view.animation.Animation.AnimationListener{
    final NearbyPeopleSlideClickListener owner;


    NearbyPeopleSlideAnimationListener(NearbyPeopleSlideClickListener nearbypeopleslideclicklistener) {
        owner = nearbypeopleslideclicklistener;
    }

    @Override
    public    final void onAnimationEnd(Animation animation){
        Intent intent = new Intent();
        intent.setClass(owner.activity.getApplicationContext(), SearchActivity.class);
        intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", owner.activity.users);
        owner.activity.startActivityForResult(intent, 100);
        owner.activity.overridePendingTransition(R.anim.search_in, R.anim.search_in);
    }

    @Override
    public    final void onAnimationRepeat(Animation animation){
    }

    @Override
    public    final void onAnimationStart(Animation animation){
    }
}
