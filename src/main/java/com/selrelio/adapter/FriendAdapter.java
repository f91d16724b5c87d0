/*
 * Shows friend requests, one row per Friend, with nickname, message, avatar, and either an accept
 * button or an already-added label. setFriends replaces the list, using an empty one for null, and
 * triggers a redraw. getView binds each row and gives its accept button a FriendClickListener for
 * that row's friend.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.Friend;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.DisplayImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public final class FriendAdapter extends BaseAdapter {
    private List<Friend> friends;
    private Context context;

    public FriendAdapter(Context context) {
        super();
        this.context = context;
    }

    public final void setFriends(List<Friend> friends) {
        this.friends = (friends == null ? new ArrayList<Friend>() : friends);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public final Object getItem(int i) {
        return friends == null ? null : friends.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        FriendViewHolder holder = null;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder kept in the view's tag.
        if (view == null) {
            holder = new FriendViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_newfriend, null);
            holder.headView = (RoundImageView) view
                    .findViewById(com.selrelio.solmevex.R.id.head_url);
            holder.nickView = (TextView) view
                    .findViewById(com.selrelio.solmevex.R.id.user_nick);
            holder.messageView = (TextView) view
                    .findViewById(com.selrelio.solmevex.R.id.message);
            holder.alreadyAddView = (TextView) view
                    .findViewById(com.selrelio.solmevex.R.id.already_add);
            holder.acceptButton = (Button) view
                    .findViewById(com.selrelio.solmevex.R.id.accept);
            view.setTag(holder);
        } else {
            holder = (FriendViewHolder) view.getTag();
        }

        Friend f = friends.get(i);
        holder.nickView.setText(f.getUser_nick());
        // A null or empty message falls back to the apply_for_a_friend string.
        holder.messageView.setText(TextUtils.isEmpty(f.getMessage()) ? context
                .getResources().getString(R.string.apply_for_a_friend) : f
                .getMessage());
        // State 1 shows the already-added label and hides the button. Every other state shows the
        // accept button. Both branches set both views, because a recycled row may still carry the
        // other state's visibility.
        switch (f.getState()) {
        case 1:
            holder.alreadyAddView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            break;
        default:
            holder.alreadyAddView.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            break;
        }

        // Width and height come from the intrinsic size of the head view's current background, so
        // the head view must have a background when this runs.
        ViewGroup.LayoutParams params = holder.headView.getLayoutParams();
        params.width = holder.headView.getBackground().getIntrinsicWidth();
        params.height = holder.headView.getBackground().getIntrinsicHeight();
        holder.headView.setLayoutParams(params);
        JHDApplication.getInstance().imageLoader.displayImage(f.getHead_url(),
                holder.headView, DisplayImageOptionsUtil.message);
        // A new listener is set on every bind, so the button on a recycled row acts on the friend
        // now shown, not the earlier one.
        holder.acceptButton.setOnClickListener(new FriendClickListener(this, f));
        return view;
    }
}
