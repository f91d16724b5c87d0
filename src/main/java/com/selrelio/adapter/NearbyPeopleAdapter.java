/*
 * Builds and fills the rows of a nearby-people list from a list of User objects. newView inflates
 * the row layout, looks up its child views once into a UserViewHolder and stores that holder as
 * the row's tag. bindView reads the holder back and writes the user at the given position into it.
 * Each bind also tags the row's root layout with the position and attaches a
 * NearbyPeopleClickListener, which uses that tag to open the matching user's profile. The items,
 * inflater, context and imageLoader fields it uses come from BaseListAdapter.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.util.List;

public final class NearbyPeopleAdapter extends BaseListAdapter<User> {
    /**
     * Avatar load options: the default item icon is shown while loading, on failure and for an
     * empty URI. Bitmaps are cached in memory and on disk and subsampled by integer factors.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_item_icon)
            .showImageOnLoading(R.drawable.default_item_icon)
            .showImageOnFail(R.drawable.default_item_icon).cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    public NearbyPeopleAdapter(Context context, List<User> items) {
        super(context, items);
    }

    @Override
    protected View newView() {
        View convertView = inflater
                .inflate(R.layout.listitem_nearby_people, null);
        UserViewHolder holder = new UserViewHolder(this);
        holder.avatarView = (ImageView) convertView
                .findViewById(R.id.user_item_iv_avatar);
        holder.vipIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_vip);

        holder.groupRoleIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_group_role);
        holder.industryIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_industry);
        holder.weiboIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_weibo);
        holder.txWeiboIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_txweibo);
        holder.renrenIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_renren);
        holder.deviceIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_device);
        holder.relationIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_relation);
        holder.multiPicIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_icon_multipic);
        holder.nameView = (HandyTextView) convertView
                .findViewById(R.id.user_item_htv_name);
        holder.genderLayout = (LinearLayout) convertView
                .findViewById(R.id.user_item_layout_gender);
        holder.genderIcon = (ImageView) convertView
                .findViewById(R.id.user_item_iv_gender);
        holder.ageView = (HandyTextView) convertView
                .findViewById(R.id.user_item_htv_age);
        holder.distanceView = (HandyTextView) convertView
                .findViewById(R.id.user_item_htv_distance);
        holder.timeView = (HandyTextView) convertView
                .findViewById(R.id.user_item_htv_time);
        holder.signView = (HandyTextView) convertView
                .findViewById(R.id.user_item_htv_sign);
        holder.officeView = (HandyTextView) convertView
                .findViewById(R.id.user_item_htv_office);
        holder.rootLayout = (RelativeLayout) convertView
                .findViewById(R.id.id_user_item_layout_root);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void bindView(int position, View convertView) {
        // A null entry is skipped, so a recycled row keeps whatever the previous bind wrote.
        User user = items.get(position);
        if (user != null) {
            UserViewHolder holder = (UserViewHolder) convertView
                    .getTag();
            // Only the first URL is loaded. With a null or empty array the avatar is hidden. Both
            // branches set visibility, so a recycled row does not keep the last user's state.
            if (user.imageUrl != null && user.imageUrl.length > 0) {
                holder.avatarView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(user.imageUrl[0], holder.avatarView,
                        displayOptions, null);
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }
            // The nick is preferred. The name is used only when the nick is null, so an empty nick
            // still wins.
            if (user.nick != null)
                holder.nameView.setText(user.nick);
            else
                holder.nameView.setText(user.name);

            // Gender code 2 selects the female badge. Every other value, including 0, gets the
            // male badge.
            if (user.gender == 2) {
                holder.genderLayout
                        .setBackgroundResource(R.drawable.bg_gender_famal);
                holder.genderIcon.setImageResource(R.drawable.ic_user_famale);
            } else {
                holder.genderLayout
                        .setBackgroundResource(R.drawable.bg_gender_male);
                holder.genderIcon.setImageResource(R.drawable.ic_user_male);
            }

            // Age in whole years from the birthday in epoch milliseconds: elapsed ms / 86,400,000
            // gives days, then / 365 gives years, each step truncated. For example, 11,000 days
            // elapsed gives 11000 / 365 = 30. The result is also written back into user.age.
            user.age = (int) ((System.currentTimeMillis() - user.birthday)
                    / (1000 * 60 * 60 * 24) / 365);
            holder.ageView.setText(user.age + "");
            holder.distanceView.setText(user.distance + "km");
            holder.timeView.setText(Utils.getTipByTime(user.login_time));
            holder.signView.setText(user.signature);
            // Any nonzero authentication value shows the VIP badge.
            if (user.authentication != 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // The industry icon is keyed by industry_type, but whether it shows depends on
            // occupational being non-empty.
            if (!TextUtils.isEmpty(user.occupational)) {
                holder.industryIcon.setVisibility(View.VISIBLE);
                PictureUtil.setIndustry(holder.industryIcon, context,
                        user.industry_type);
            } else {
                holder.industryIcon.setVisibility(View.GONE);
            }
            // The position tag is what NearbyPeopleClickListener reads back, so it must be set on
            // the same view that gets the listener. A new listener is attached on every bind.
            holder.rootLayout.setTag(position);
            holder.rootLayout
                    .setOnClickListener(new NearbyPeopleClickListener(this));

        }

    }
}
