/*
 * Caches every view of one contact row, including the vip, industry and distance views.
 * ContactAdapter2 can then rebind recycled rows without looking them up again.
 */
package com.selrelio.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.ui.view.RoundImageView;

public final class ContactViewHolder2 {
     TextView nameText;
     ImageView genderIcon;
     TextView ageText;
     TextView signatureText;
     TextView timeText;
     RoundImageView avatar;
     LinearLayout genderLayout;
     ImageView vipIcon;
     ImageView industryIcon;
     TextView distanceText;
     
}
