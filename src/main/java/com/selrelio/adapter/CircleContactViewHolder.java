/*
 * Caches the views of one contact row so getView can rebind a recycled row without finding each
 * view again.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

public final class CircleContactViewHolder {
     TextView nameText;
     ImageView genderIcon;
     TextView ageText;
     TextView signatureText;
     TextView timeText;
     RoundImageView avatar;
     LinearLayout genderLayout;
}
