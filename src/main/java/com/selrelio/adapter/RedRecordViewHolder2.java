/*
 * Caches the child views of one red-record row so getView can skip repeated lookups.
 */
package com.selrelio.adapter;

import android.widget.TextView;

import com.selrelio.ui.view.CircleImageView;

public final class RedRecordViewHolder2 {
    CircleImageView picView;
    TextView nameView;
    TextView messageView;
    TextView timeView;
    TextView moneyView;
}
