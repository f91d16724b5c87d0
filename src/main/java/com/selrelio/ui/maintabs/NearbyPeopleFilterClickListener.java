/*
 * Toggles the filter popup on each click, using activity.isLoading as its record of whether the
 * popup is showing. When that flag is false it calls beforeShow and shows the popup at the bottom
 * centre of the clicked view's window; when it is true it dismisses the popup.
 */
package com.selrelio.ui.maintabs;

import android.view.Gravity;
import android.view.View;

final class NearbyPeopleFilterClickListener implements android.view.View.OnClickListener{
    final NearbyPeopleActivity activity;

    NearbyPeopleFilterClickListener(NearbyPeopleActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onClick(View view){
        if(!activity.isLoading){
            activity.filterPopup.beforeShow();
            activity.filterPopup.showAtLocation((View) activity.findViewById(view.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            activity.isLoading = true;
            return;
        } else
        {
            activity.filterPopup.dismiss();
            activity.isLoading = false;
            return;
        }
    }
}
