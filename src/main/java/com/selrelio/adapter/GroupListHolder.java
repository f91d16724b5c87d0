/*
 * Caches the three views of one group row so getView can skip lookups.
 */
package com.selrelio.adapter;

import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

public final class GroupListHolder {
    RoundImageView picView;
    TextView nameView;
    TextView numberView;
}
