/*
 * Caches the four text views of one red-packet row so getView can reuse them.
 */
package com.selrelio.adapter;

import android.widget.TextView;

public final class RedRecordViewHolder {
    TextView nameView;
    TextView timeView;
    TextView moneyView;
    TextView countView;
}
