/*
 * Holds the single ImageView of a grid cell, stored as that cell's tag by ImageGridAdapter.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.widget.ImageView;

final class ImageViewHolder {
    final ImageGridAdapter adapter;

    ImageView imageView;

    ImageViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
