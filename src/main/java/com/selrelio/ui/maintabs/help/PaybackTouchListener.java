/*
 * On each touch event, unchecks the option held in customInput, the same way the reset listener
 * does. It returns false, so the touch is not consumed and the touched view still handles it.
 */
package com.selrelio.ui.maintabs.help;

import android.view.MotionEvent;
import android.view.View;

import com.selrelio.solmevex.R;

final class PaybackTouchListener implements View.OnTouchListener {
    final HelpPaybackActivity activity;
    
    PaybackTouchListener(HelpPaybackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.customInput != null) {
            activity.customInput.checkIcon.setVisibility(View.INVISIBLE);
            activity.customInput.contentButton.setTextColor(activity.getResources().getColor(R.color.color_font_main));
            activity.customInput.checked = false;
        }
        
        return false;
    }
}
