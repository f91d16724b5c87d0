/*
 * Caches the avatar view of one contact row in the row's tag.
 */
package com.selrelio.adapter;

import com.selrelio.ui.view.RoundImageView;

public final class CheckContactViewHolder {
     RoundImageView avatar;
}
