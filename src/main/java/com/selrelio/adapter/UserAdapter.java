/*
 * Builds user-card rows from User objects and, at construction, reads the raw office resource into
 * two string lists. newView inflates a row and caches its views in a UserViewHolder tag. bindView
 * fills them from the user at a position, then tags the root layout with that position for a
 * UserClickListener that opens the profile. Several badges in bindView are set by Math.random
 * rather than from the user. As a result, the same row can look different each time it is bound.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.content.res.Resources;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 名片列表适配器
 */
public final class UserAdapter extends BaseListAdapter<User> {
    /**
     * Avatar options: the default icon is shown for loading, failure and empty URI, with memory
     * and disk caching and integer subsampling.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_item_icon)
            .showImageOnLoading(R.drawable.default_item_icon)
            .showImageOnFail(R.drawable.default_item_icon).cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    /**
     * First field of each line in the office resource.
     */
    protected List<String> officeNames;

    /**
     * All remaining fields of every line, flattened into one list, so which name a detail came
     * after is not kept.
     */
    protected List<String> officeDetails;

    public UserAdapter(Context context, List<User> users) {
        super(context, users);
        // Runs after super(...), because it reads resources through the inherited context.
        loadOfficeData();
    }

    private String loadOfficeData() {
        InputStream inputStream = null;
        Resources res = context.getResources();
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            // If opening the resource throws, the catch below takes over before the lists are
            // created, and both fields stay null.
            inputStream = res.openRawResource(R.raw.office);
            reader = new BufferedReader(new InputStreamReader(inputStream,
                    "UTF-8"));
            String line = null;
            officeNames = new ArrayList<String>();
            officeDetails = new ArrayList<String>();
            while ((line = reader.readLine()) != null) {
                // Each line is split on ";". For example, "A;b;c" adds "A" to officeNames and "b"
                // and "c" to officeDetails. A line without ";" adds only its name.
                String[] names = line.split(";");
                officeNames.add(names[0]);
                for (int i = 1; i < names.length; i++) {
                    officeDetails.add(names[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    @Override
    protected View newView() {
        // Same lookups as the nearby-people row, but the layout is listitem_user2.
        View convertView = inflater.inflate(R.layout.listitem_user2, null);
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
        User user = items.get(position);
        if (user != null) {
            UserViewHolder holder = (UserViewHolder) convertView.getTag();
            // Only the first URL is used. With none, the avatar is hidden. Both branches set
            // visibility for recycled rows.
            if (user.imageUrl != null && user.imageUrl.length > 0) {
                holder.avatarView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(user.imageUrl[0], holder.avatarView,
                        displayOptions, null);
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }
            // The nick wins whenever it is non-null; the name is used otherwise.
            if (user.nick != null)
                holder.nameView.setText(user.nick);
            else
                holder.nameView.setText(user.name);

            // The gender badge comes from Math.random(), not from the user, so either badge
            // appears with about even odds on each bind.
            if (Math.random() > 0.5) {
                holder.genderLayout
                        .setBackgroundResource(R.drawable.bg_gender_famal);
                holder.genderIcon.setImageResource(R.drawable.ic_user_famale);
            } else {
                holder.genderLayout
                        .setBackgroundResource(R.drawable.bg_gender_male);
                holder.genderIcon.setImageResource(R.drawable.ic_user_male);
            }

            // Whole years: elapsed ms / 86,400,000 gives days, then / 365, truncated. For example,
            // 11,000 days gives 30. The value is also stored into user.age.
            user.age = (int) ((System.currentTimeMillis() - user.birthday)
                    / (1000 * 60 * 60 * 24) / 365);
            holder.ageView.setText(user.age + "");
            // The distance text is the fixed string "6.5km" for every user.
            holder.distanceView.setText("6.5" + "km");

            // The time shown is the moment of binding, formatted with TIME_FORMAT. java.sql.Date
            // subclasses java.util.Date, so SimpleDateFormat accepts it.
            SimpleDateFormat format = new SimpleDateFormat(Utils.TIME_FORMAT);
            Date date = new Date(System.currentTimeMillis());
            holder.timeView.setText(format.format(date));

            holder.signView.setText(user.signature);

            // A nonzero authentication value shows the VIP badge; zero hides it.
            if (user.authentication != 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }

            // The group-owner badge is shown on every bound row.
            holder.groupRoleIcon.setVisibility(View.VISIBLE);
            holder.groupRoleIcon
                    .setImageResource(R.drawable.ic_userinfo_groupowner);

            // Visibility depends on occupational being non-empty, while the icon itself is picked
            // from industry_type.
            if (!TextUtils.isEmpty(user.occupational)) {
                holder.industryIcon.setVisibility(View.VISIBLE);
                PictureUtil.setIndustry(holder.industryIcon, context,
                        user.industry_type);
            } else {
                holder.industryIcon.setVisibility(View.GONE);
            }

            // Both weibo badges are always made visible with fixed images.
            holder.weiboIcon.setVisibility(View.VISIBLE);
            holder.weiboIcon.setImageResource(R.drawable.ic_userinfo_weibov);
            holder.txWeiboIcon.setVisibility(View.VISIBLE);
            holder.txWeiboIcon.setImageResource(R.drawable.ic_userinfo_tweibov);
            // Each random badge below shows when Math.random() exceeds 0.5, independently per
            // bind. The device icon then picks Android or Apple with a second draw.
            if (Math.random() > 0.5) {
                holder.renrenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.renrenIcon.setVisibility(View.GONE);
            }
            if (Math.random() > 0.5) {
                holder.deviceIcon.setVisibility(View.VISIBLE);
                if (Math.random() > 0.5) {
                    holder.deviceIcon
                            .setImageResource(R.drawable.ic_userinfo_android);
                } else {
                    holder.deviceIcon
                            .setImageResource(R.drawable.ic_userinfo_apple);
                }
            } else {
                holder.deviceIcon.setVisibility(View.GONE);
            }
            if (Math.random() > 0.5) {
                holder.relationIcon.setVisibility(View.VISIBLE);
            } else {
                holder.relationIcon.setVisibility(View.GONE);
            }
            if (Math.random() > 0.5) {
                holder.multiPicIcon.setVisibility(View.VISIBLE);
            } else {
                holder.multiPicIcon.setVisibility(View.GONE);
            }

            // user.position is a field of User, not the list position.
            holder.officeView.setText(user.position);

            // UserClickListener reads this Integer tag back to find the user.
            holder.rootLayout.setTag(position);
            holder.rootLayout.setOnClickListener(new UserClickListener(this));

        }

    }
}
