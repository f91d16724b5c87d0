/*
 * Builds and fills post-list rows from TiebaInfo items. newView inflates the row, caches its views
 * in a TiebaViewHolder tag, and bindView writes the item at a position into them. A row can carry
 * a group header, and each bind tags the root layout with the position and attaches a
 * TiebaClickListener.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.entity.TiebaInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public final class TiebaAdapter extends BaseListAdapter<TiebaInfo> {
    /**
     * The default item icon is used while loading, on failure and for a null URI, so the null load
     * in bindView shows it. Images are cached in memory and on disk.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_item_icon)
            .showImageOnLoading(R.drawable.default_item_icon)
            .showImageOnFail(R.drawable.default_item_icon).cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    public TiebaAdapter(Context context, List<TiebaInfo> items) {
        super(context, items);
    }

    @Override
    protected View newView() {
        View convertView = inflater.inflate(R.layout.listitem_tieba, null);
        TiebaViewHolder holder = new TiebaViewHolder(this);
        holder.groupLayout = (RelativeLayout) convertView
                .findViewById(R.id.id_tieba_group);
        holder.groupNameView = (HandyTextView) convertView
                .findViewById(R.id.id_tieba_group_name);

        holder.rootLayout = (RelativeLayout) convertView
                .findViewById(R.id.id_tieba_item_layout_root);
        holder.avatarView = (ImageView) convertView
                .findViewById(R.id.id_tieba_item_iv_avatar);
        holder.titleView = (HandyTextView) convertView
                .findViewById(R.id.id_tieba_item_title);
        holder.descriptionView = (HandyTextView) convertView
                .findViewById(R.id.id_tieba_item_dis);
        holder.timeView = (HandyTextView) convertView
                .findViewById(R.id.id_tieba_item_time);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void bindView(int position, View convertView) {
        // A null item leaves the recycled row as it was.
        TiebaInfo item = items.get(position);
        if (item != null) {
            TiebaViewHolder holder = (TiebaViewHolder) convertView.getTag();
            // Only the value 1 shows the group header with the group name. Every other value hides
            // it.
            if (item.isshowgroup == 1) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.groupNameView.setText(item.groupname);
            } else {
                holder.groupLayout.setVisibility(View.GONE);
            }
            // Only the first photo is used as the avatar; with no photos the default icon is shown.
            if (item.photos != null && item.photos.length > 0) {
                imageLoader.displayImage(item.photos[0], holder.avatarView,
                        displayOptions, null);
            } else {
                // Loading a null URI shows the empty-URI icon and replaces any avatar left on a
                // recycled row.
                imageLoader.displayImage(null, holder.avatarView,
                        displayOptions, null);
            }
            holder.titleView.setText(item.title);
            holder.descriptionView.setText(item.description);
            // The post time is shown in the hour-minute format. item.time must be a Date or a
            // Number of milliseconds for format to accept it.
            SimpleDateFormat format = new SimpleDateFormat(
                    Utils.DATE_FORMAT_HourMinute);
            holder.timeView.setText(format.format(item.time));
            // TiebaClickListener reads this Integer tag to find the item to open.
            holder.rootLayout.setTag(position);
            holder.rootLayout.setOnClickListener(new TiebaClickListener(this));

        }

    }
}
