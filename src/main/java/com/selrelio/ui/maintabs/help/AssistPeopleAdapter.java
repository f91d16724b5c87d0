/*
 * Feeds the people in the activity's peopleList into rows of the listitem_user_apply layout.
 * getView inflates a row only when no recycled view is passed in. It caches the row's child views
 * in an AssistPeopleViewHolder stored as the row's tag. It then fills the avatar, nick, gender
 * badge, age, time text, cover icon and industry icon from the AssistPeople at that position.
 * Images go through the activity's imageLoader, and a tap on the row's vipIcon is passed to the
 * activity through LookUserClickListener.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.entity.AssistPeople;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

/**
 * Holds no data of its own: the count, the items, the inflater, the image loader and the context
 * are all read from the activity on every call.
 */
final class AssistPeopleAdapter extends BaseAdapter {
    final AssistPeopleListActivity activity;
    
    AssistPeopleAdapter(AssistPeopleListActivity activity, byte ignored) {
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        return activity.peopleList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.peopleList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a person only while the list
        // order is unchanged.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AssistPeopleViewHolder viewHolder;
        AssistPeople people = activity.peopleList.get(position);
        // Child views are looked up once per inflated row; recycled rows reuse the holder kept in
        // their tag.
        if (convertView == null) {
            viewHolder = new AssistPeopleViewHolder(activity, (byte) 0);
            convertView = activity.inflater.inflate(R.layout.listitem_user_apply,
                    null);

            viewHolder.rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.feed_item_layout_root);
            viewHolder.avatarView = (ImageView) convertView
                    .findViewById(R.id.feed_item_iv_avatar);
            viewHolder.vipIcon = (ImageView) convertView
                    .findViewById(R.id.feed_item_iv_avatar_cover);
            viewHolder.coverIcon = (ImageView) convertView
                    .findViewById(R.id.feed_item_iv_icon_vip);
            viewHolder.nameText = (HandyTextView) convertView
                    .findViewById(R.id.feed_item_htv_name);
            viewHolder.genderLayout = (LinearLayout) convertView
                    .findViewById(R.id.feed_item_layout_gender);
            viewHolder.genderIcon = (ImageView) convertView
                    .findViewById(R.id.feed_item_iv_gender);
            viewHolder.ageText = (HandyTextView) convertView
                    .findViewById(R.id.feed_item_htv_age);
            viewHolder.distanceText = (HandyTextView) convertView
                    .findViewById(R.id.feed_tv_time);
            viewHolder.industryIcon = (ImageView) convertView
                    .findViewById(R.id.feed_item_iv_icon_industry);
            
            convertView.setTag(viewHolder);
        } else {
            // The cast expects every recycled view to have been inflated and tagged by the branch
            // above.
            viewHolder = (AssistPeopleViewHolder) convertView.getTag();
        }
        
        // Only the first head image is used. A null or empty array shows the default avatar.
        if (people.headImages != null && people.headImages.length > 0) {
            activity.imageLoader.displayImage(people.headImages[0], viewHolder.avatarView,
                    PictureUtil.buildDisplayOptionRound());
        } else {
            activity.imageLoader.displayImage(null, viewHolder.avatarView,
                    PictureUtil.buildDisplayOptionRound());
        }
        
        viewHolder.nameText.setText(people.nick);
        // Gender value 2 picks the female badge; every other value, including unknown ones, gets
        // the male badge.
        if (people.gender == 2) {
            viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
            viewHolder.genderIcon
                    .setImageResource(R.drawable.ic_user_famale);
        } else {
            viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
            viewHolder.genderIcon
                    .setImageResource(R.drawable.ic_user_male);
        }
        // An age of -1 is shown as "0"; any other value is printed as its decimal text, so 27
        // shows "27".
        if (people.age != -1) {
            viewHolder.ageText.setText(people.age + "");
        } else {
            viewHolder.ageText.setText("0");
        }

        // A new formatter is built for each row. DateFormat.format accepts the long createTime
        // boxed as a Long and reads it as milliseconds since the epoch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                Utils.TIME_FORMAT_S);

        // A createTime of -1 means there is no time, and the text is then not set.
        if (people.createTime != -1) {
            viewHolder.distanceText.setText(simpleDateFormat.format(people.createTime));
        }

        // Only oauthGeneral 3 shows coverIcon. Visibility is set in both branches so a recycled
        // row does not keep the previous row's state.
        if (people.oauthGeneral == 3) {
            viewHolder.coverIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.coverIcon.setVisibility(View.GONE);
        }
        
        // The industry icon is hidden for -1; otherwise it is shown with the image that
        // PictureUtil sets for the industry value.
        if (people.userIndustry != -1) {
            viewHolder.industryIcon.setVisibility(View.VISIBLE);
            PictureUtil.setIndustry(viewHolder.industryIcon, activity.context, people.userIndustry);
        } else {
            viewHolder.industryIcon.setVisibility(View.GONE);
        }
        
        // The position is stored as the tag before the listener is attached, so the clicked view
        // carries which row it belongs to. A new listener is created on every bind.
        viewHolder.vipIcon.setTag(position);
        viewHolder.vipIcon.setOnClickListener(new LookUserClickListener(this));
        
        return convertView;
    }
}
