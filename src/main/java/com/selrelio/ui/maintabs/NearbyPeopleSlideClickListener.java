/*
 * Slides the activity's baseView up by the pixel value DimensionUtil.dip2px gives for 40, over 500
 * ms. It then hands off to NearbyPeopleSlideAnimationListener, which opens the search screen when
 * the slide ends.
 */
package com.selrelio.ui.maintabs;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.selrelio.utils.DimensionUtil;

final class NearbyPeopleSlideClickListener implements android.view.View.OnClickListener{
    final NearbyPeopleActivity activity;

    NearbyPeopleSlideClickListener(NearbyPeopleActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onClick(View view){
        activity.slideDistance = DimensionUtil.dip2px(activity.context, 40);
        activity.unusedCount = activity.searchButton.getHeight();
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -activity.slideDistance);
        translateanimation.setDuration(500L);
        // setFillAfter(true) keeps the view drawn at the end offset after the animation finishes,
        // instead of snapping back before the new screen opens.
        translateanimation.setFillAfter(true);
        translateanimation.setAnimationListener(new NearbyPeopleSlideAnimationListener(this));
        activity.baseView.startAnimation(translateanimation);
    }

}
