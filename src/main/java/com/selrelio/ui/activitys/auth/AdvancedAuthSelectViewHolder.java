/*
 * Caches one row's check image, icon image and text view, looked up once at inflation and kept as
 * the row view's tag.
 */
package com.selrelio.ui.activitys.auth;

import android.widget.ImageView;
import android.widget.TextView;

public final class AdvancedAuthSelectViewHolder {
    ImageView checkImage, iconImage;
    TextView textView;

    final AdvancedAuthSelectAdapter adapter;

    public AdvancedAuthSelectViewHolder(AdvancedAuthSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
