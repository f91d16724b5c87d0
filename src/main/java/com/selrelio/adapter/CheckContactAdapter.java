/*
 * Backs a list of contact avatars, one image per UiContact. setContacts swaps in a new list and
 * asks the list to redraw. getView reuses a recycled row through the holder kept in its tag, then
 * loads the contact's first image URL or falls back to the default avatar.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrelio.JHDApplication;
import com.selrelio.entity.UiContact;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.DisplayImageOptionsUtil;

import java.util.ArrayList;

public final class CheckContactAdapter extends BaseAdapter {

    private Context context;
    /**联系人列表*/
    private ArrayList<UiContact> contacts;

    public CheckContactAdapter(Context context) {
        this.context = context;
    }

    public void setContacts(ArrayList<UiContact> contacts) {
        // A null argument becomes an empty list, so later size and get calls run on a real list.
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
        // The position doubles as the row id, so an id names a slot rather than a contact.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UiContact contact = contacts.get(position);
        CheckContactViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_contact, null);
            holder = new CheckContactViewHolder();
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.contact_item_pic);
            convertView.setTag(holder);
        } else {
            holder = (CheckContactViewHolder) convertView.getTag();
        }
        // The default avatar is set only so its intrinsic width and height can size the view. The
        // background is then cleared before the real image is chosen.
        holder.avatar.setBackgroundResource(R.drawable.default_avatar);
        ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();

        params.width = holder.avatar.getBackground().getIntrinsicWidth();
        params.height = holder.avatar.getBackground().getIntrinsicHeight();
        holder.avatar.setLayoutParams(params);
        holder.avatar.setBackgroundDrawable(null);
        // Loads the first URL with the shared message display options. Without a contact or any
        // URL, the default avatar goes back as the background.
        if (contact.getContact() != null && contact.getContact().getImage_urls() != null && contact.getContact().getImage_urls().size() > 0) {
            JHDApplication.getInstance().imageLoader.displayImage(contact.getContact().getImage_urls().get(0), holder.avatar, DisplayImageOptionsUtil.message);
        } else {
            holder.avatar.setBackgroundResource(R.drawable.default_avatar);
        }
        
        return convertView;
    }
}
