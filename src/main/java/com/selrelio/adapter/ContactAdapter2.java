/*
 * Shows UiContact entries as contact rows with nickname, signature, age, gender badge, industry
 * icon, avatar, vip mark and distance. setContacts replaces the list, turning null into an empty
 * list, and redraws. getView inflates the row once and keeps its views in a holder in the row's
 * tag. Everything except the nickname is bound only when the UiContact carries a Contact. In that
 * case the age, vip and distance views are set visible or gone on every bind.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.UiContact;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.DisplayImageOptionsUtil;
import com.selrelio.utils.PictureUtil;

import java.util.ArrayList;
import java.util.List;

public final class ContactAdapter2 extends BaseAdapter {

    private Context context;
    /**联系人列表*/
    private List<UiContact> contacts;

    public ContactAdapter2(Context context) {
        this.context = context;
    }

    public void setContacts(List<UiContact> contacts) {
        this.contacts = contacts == null ? new ArrayList<UiContact>() : contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UiContact contact = contacts.get(position);
        ContactViewHolder2 holder;
        if (convertView == null) {
            holder = new ContactViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.contact_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
            holder.signatureText = (TextView) convertView.findViewById(R.id.contact_signature);
            holder.timeText = (TextView) convertView.findViewById(R.id.contact_time);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.contact__gender);
            holder.ageText = (TextView) convertView.findViewById(R.id.contact__age);
            holder.genderLayout = (LinearLayout) convertView.findViewById(R.id.contact_layout_gender);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.contact_vip);
            holder.industryIcon = (ImageView) convertView.findViewById(R.id.contact_industry);
            holder.distanceText = (TextView) convertView.findViewById(R.id.contact_distance);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder2) convertView.getTag();
        }

        // The nickname comes from the UiContact itself, so it is set even when no Contact is
        // attached.
        holder.nameText.setText(contact.getNickName());
        if (contact.getContact() != null) {
            holder.signatureText.setText(contact.getContact().getSignature());
            // An age of 0 or less hides the age label instead of showing a number.
            if (contact.getContact().getAge() > 0) {
                holder.ageText.setVisibility(View.VISIBLE);
                holder.ageText.setText(String.valueOf(contact.getContact().getAge()));
            }else{
                holder.ageText.setVisibility(View.GONE);
            }
            
            // Here gender 1 selects the male background and icon. Every other value selects the
            // female pair.
            if (contact.getContact().getGender() == 1){
                holder.genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
                holder.genderIcon.setImageResource(R.drawable.ic_user_male);
            }else{
                holder.genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
                holder.genderIcon.setImageResource(R.drawable.ic_user_famale);
            }
            
            PictureUtil.setIndustry(holder.industryIcon, context, contact.getContact().getIndustry_type());
            
            // The time column is always hidden in this list.
            holder.timeText.setVisibility(View.GONE);
            
            // The default avatar is set only to read its intrinsic size. The view is sized to that
            // drawable and the background cleared before the image loads.
            holder.avatar.setBackgroundResource(R.drawable.default_avatar);
            ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();

            params.width = holder.avatar.getBackground().getIntrinsicWidth();
            params.height = holder.avatar.getBackground().getIntrinsicHeight();
            holder.avatar.setLayoutParams(params);
            holder.avatar.setBackgroundDrawable(null);
            // The first URL is the avatar. When the list is null or empty, the default avatar is
            // shown instead.
            if (contact.getContact().getImage_urls() != null && contact.getContact().getImage_urls().size() > 0) {
                JHDApplication.getInstance().imageLoader.displayImage(contact.getContact().getImage_urls().get(0), holder.avatar, DisplayImageOptionsUtil.contact);
            } else {
                JHDApplication.getInstance().imageLoader.displayImage(null, holder.avatar, DisplayImageOptionsUtil.contact);
            }
            
            // Only an oauth_general value of exactly 3 shows the vip mark. Every other value hides
            // it.
            if(contact.getContact().getOauth_general() == 3){
                holder.vipIcon.setVisibility(View.VISIBLE);
            }else{
                holder.vipIcon.setVisibility(View.GONE);
            }

            // Distance shows only when its text is non-empty, with "km" appended after trimming.
            if(!TextUtils.isEmpty(contact.getContact().getDistance())) {
                holder.distanceText.setVisibility(View.VISIBLE);
                String distance = contact.getContact().getDistance();
                // keep at most two digits after the decimal point
                if (distance.lastIndexOf(".") != -1) {
                    int dotIndex = distance.lastIndexOf(".");
                    // The tail taken from the dot includes the dot, so a length of 3 or more means
                    // at least two decimals. For example, "3.14159" has its dot at index 1;
                    // ".14159" is cut to ".14", giving "3.14km". "3.1" stays unchanged. Digits are
                    // dropped, not rounded, so "3.149" becomes "3.14".
                    if (distance.substring(dotIndex).length() >= 3) {
                        distance = new StringBuffer().append(distance.substring(0, dotIndex)).append(distance.substring(dotIndex, dotIndex + 3)).toString();
                    }
                }
                holder.distanceText.setText(distance + "km");
            }else{
                holder.distanceText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
