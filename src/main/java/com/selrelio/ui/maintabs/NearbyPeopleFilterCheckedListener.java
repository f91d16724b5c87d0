/*
 * Applies the gender filter chosen in the filter popup. The three radio ids map to genderFilter 1,
 * 2 and 3, and updateAdapter runs only when the value actually changes.
 */
package com.selrelio.ui.maintabs;

import android.widget.RadioGroup;

import com.selrelio.solmevex.R;

final class NearbyPeopleFilterCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener{
    final NearbyPeopleActivity activity;


    NearbyPeopleFilterCheckedListener(NearbyPeopleActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onCheckedChanged(RadioGroup radiogroup, int checkedId){
        switch(checkedId){
        default:
            break;

        case R.id.id_select_radio1:
            // Example: checking radio1 while genderFilter is already 1 skips updateAdapter, but
            // the popup still closes below.
            if(activity.genderFilter != 1){
                activity.genderFilter = 1;
                activity.updateAdapter();
            }
            break;

        case R.id.id_select_radio2:
            if(activity.genderFilter != 2){
                activity.genderFilter = 2;
                activity.updateAdapter();
            }
            break;

        case R.id.id_select_radio3:
            if(activity.genderFilter != 3){
                activity.genderFilter = 3;
                activity.updateAdapter();
            }
            break;
        }
        // The popup closes after any check, including unknown ids, and isLoading is left
        // untouched, although NearbyPeopleFilterClickListener uses it to track whether the popup
        // is open.
        if(activity.filterPopup.isShowing())
            activity.filterPopup.dismiss();
    }
}
