/*
 * Backs the option list of the select screen: each row shows one string, with a check image
 * visible only on selectedPosition and, for viewType 11, an industry icon. Row views are recycled
 * through a holder kept in the view tag.
 */
package com.selrelio.ui.activitys.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.solmevex.R;
import com.selrelio.utils.PictureUtil;

import java.util.HashMap;

public final class AdvancedAuthSelectAdapter extends BaseAdapter {
    String[] items = new String[] {};
    /**
     * Filled only when a new row is inflated, so it maps each first-inflation position to its
     * check image and is not updated for recycled rows.
     */
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
    Context context;
    int viewType;
    /**
     * Starts at 0, so the first row shows the check before any click.
     */
    int selectedPosition = 0;

    public AdvancedAuthSelectAdapter(String[] items, Context context, int viewType) {
        super();
        this.items = items;
        this.context = context;
        this.viewType = viewType;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redraws the visible rows so the check moves from the old row to the new one.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvancedAuthSelectViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_advanced_auth_select_listview_item, null);
            holder = new AdvancedAuthSelectViewHolder(this);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.select_image);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.feed_item_iv_icon_industry);

            convertView.setTag(holder);
            viewCache.put(position, holder.checkImage);
        } else {
            holder = (AdvancedAuthSelectViewHolder) convertView.getTag();
        }

        holder.textView.setText(items[position]);

        // Both branches set visibility because a recycled row may still carry the check from
        // another position.
        if (selectedPosition == position) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.INVISIBLE);
        }

        if (viewType == 11) {
            holder.iconImage.setVisibility(View.VISIBLE);
            // Industry types are 1-based, so row 0 asks for type 1.
            PictureUtil.setIndustry(holder.iconImage, context, position + 1);
        }
        return convertView;
    }
}
