/*
 * Caches the child views of one friend-request row so getView can skip repeated findViewById
 * lookups.
 */
package com.selrelio.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

public final class FriendViewHolder {
    RoundImageView headView;
    TextView nickView;
    TextView messageView;
    TextView alreadyAddView;
    Button acceptButton;
}
