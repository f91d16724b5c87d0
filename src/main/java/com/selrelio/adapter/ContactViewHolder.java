/*
 * Holds the child views of one contact row, in package-private fields that adapters in this
 * package fill and read.
 */
package com.selrelio.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

public final class ContactViewHolder {
    View container;
    RoundImageView avatar;
    TextView title;
    CheckBox checkBox;
    TextView time;
}
