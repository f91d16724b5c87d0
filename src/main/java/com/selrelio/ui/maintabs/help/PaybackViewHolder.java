/*
 * Caches one payback grid item's check icon and button, plus the checked flag that the toggle
 * listener flips; the flag starts false.
 */
package com.selrelio.ui.maintabs.help;

import android.widget.Button;
import android.widget.ImageView;

final class PaybackViewHolder {
    final HelpPaybackActivity activity;
    
    PaybackViewHolder(HelpPaybackActivity activity) {
        this.activity = activity;
        checked = false;
    }
    
    boolean checked;
    ImageView checkIcon;
    Button contentButton;
}
