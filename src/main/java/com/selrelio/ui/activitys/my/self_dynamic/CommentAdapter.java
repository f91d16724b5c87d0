/*
 * Backs the comment list on the dynamic detail screen. Each row is inflated once from the
 * feed-comment layout, its four views are kept in a CommentViewHolder set as the row's tag, and
 * then the row is filled from the Comment at that position. Avatars use the detail activity's
 * shared image loader and display options. DescHandler swaps in a freshly loaded list after a
 * comment is posted.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrelio.entity.Comment;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

final class CommentAdapter extends BaseAdapter {
    final SelfDynamicDescActivity activity;

    /**
     * Read directly by getCount and getItem and replaced by DescHandler after a reload, so it must
     * be non-null whenever the list is drawn.
     */
    List<Comment> comments = null;

    public CommentAdapter(SelfDynamicDescActivity activity, List comments) {
        super();
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public final int getCount() {
        return this.comments.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.listitem_feedcomment, null);
            holder = new CommentViewHolder(this);
            holder.avatar = ((ImageView) convertView.findViewById(R.id.feedcomment_item_iv_avatar));
            holder.nameView = ((EmoticonsTextView) convertView.findViewById(R.id.feedcomment_item_etv_name));
            holder.contentView = ((EmoticonsTextView) convertView.findViewById(R.id.feedcomment_item_etv_content));
            holder.timeView = ((HandyTextView) convertView.findViewById(R.id.feedcomment_item_htv_time));
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        Comment comment = (Comment) getItem(position);
        // Only the first entry of head_images is used as the avatar, so the array needs at least
        // one entry.
        this.activity.imageLoader.displayImage(comment.head_images[0], holder.avatar, this.activity.imageOptions, null);
        holder.nameView.setText(comment.user_nick);
        holder.contentView.setText(comment.content);
        // A time of -1 skips formatting and leaves the time view's text unchanged.
        if (comment.time != -1) {
            // A new formatter per row uses the shared Utils.TIME_FORMAT pattern, and format on a
            // long treats the time as epoch milliseconds.
            SimpleDateFormat format = new SimpleDateFormat(Utils.TIME_FORMAT);
            holder.timeView.setText(format.format(comment.time));
        }
        return convertView;
    }
}
