/*
 * Lists one row per URL in the chat selection activity's imageUrls array. Each row has a numbered
 * label and an image loaded through the activity's image loader. Rows reuse recycled views through
 * a holder kept in the view tag.
 */
package com.selrelio.ui.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.solmevex.R;
import com.selrelio.utils.PictureUtil;

final class SelectChatAdapter extends BaseAdapter {
  SelectChatActivity activity;

  SelectChatAdapter(SelectChatActivity activity) {
    this.activity = activity;
  }

  public final int getCount() {
    // The array must be set before the list asks for a count, or this throws NullPointerException.
    return activity.imageUrls.length;
  }

  public final Object getItem(int position) {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    SelectChatViewHolder holder;
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.item_select_chat, parent, false);
      holder = new SelectChatViewHolder(this);
      holder.textView = (TextView) convertView.findViewById(R.id.select_chat_text);
      holder.imageView = (ImageView) convertView.findViewById(R.id.select_chat_image);
      convertView.setTag(holder);
    } else {
      holder = (SelectChatViewHolder) convertView.getTag();
    }
    holder.textView.setText("Item " + (position + 1));
    // Runs on every bind, including recycled rows, so the image view is pointed at the current
    // row's URL rather than keeping the previous one.
    activity.imageLoader.displayImage(activity.imageUrls[position], holder.imageView, PictureUtil.buildDisplayOptionNormal());
    return convertView;
  }
}
