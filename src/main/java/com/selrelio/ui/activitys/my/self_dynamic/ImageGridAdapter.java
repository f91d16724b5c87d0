/*
 * Backs the photo grid on the dynamic detail screen from a list of image paths. Each cell is
 * inflated once from the add-picture grid layout, and its ImageView is kept in an ImageViewHolder
 * set as the cell's tag. The image for each position is shown through the detail activity's shared
 * image loader and display options.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrelio.solmevex.R;

import java.util.ArrayList;

final class ImageGridAdapter extends BaseAdapter {
    final SelfDynamicDescActivity activity;

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * list directly.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    public ImageGridAdapter(SelfDynamicDescActivity activity, ArrayList imagePaths) {
        super();
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public final int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.imagePaths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every cell reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder(this);
            convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.griditem_add_pic, null);
            holder.imageView = ((ImageView) convertView.findViewById(R.id.imageView1));
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // This runs on every bind, including recycled cells, so a reused cell always gets the
        // image for its new position.
        this.activity.imageLoader.displayImage(this.imagePaths.get(position), holder.imageView, this.activity.imageOptions);
        return convertView;
    }
}
