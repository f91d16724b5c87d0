/*
 * Caches two icons for a profile screen item, plus a checked flag that starts false.
 */
package com.selrelio.ui.maintabs.help;

import android.widget.ImageView;

final class ProfileViewHolder {
    final HelpProfileActivity activity;
    
    ProfileViewHolder(HelpProfileActivity activity) {
        this.activity = activity;
        checked = false;
    }
    
    boolean checked;
    ImageView leftIcon;
    ImageView rightIcon;
}
