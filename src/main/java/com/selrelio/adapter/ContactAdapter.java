/*
 * Backs a list of contacts to choose from, grouped under letter headers, with each row marked by a
 * selection map. setContacts swaps in the list and the map, using empty ones for null, and asks
 * the list to redraw. getView then binds each row. It shows a header letter only on the first row
 * of each letter group, and it takes the checkbox and enabled state from the map. The section
 * methods work on the character codes of sort letters, so headers only group correctly when the
 * list is already sorted by those letters.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.UiContact;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.DisplayImageOptionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<UiContact> contacts;
    /**
     * Keyed by contact user id. A key marks the contact as selected, and a non-null value also
     * keeps its row enabled. The field is public, so callers can change it between redraws.
     */
    public HashMap<String, String> selectedMap;
    private Context context;

    public ContactAdapter(Context context) {
        super();
        this.context = context;
    }

    public final void setContacts(List<UiContact> contacts,
            HashMap<String, String> selectedMap) {
        this.contacts = contacts == null ? new ArrayList<UiContact>()
                : contacts;
        this.selectedMap = selectedMap == null ? new HashMap<String, String>()
                : selectedMap;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public final Object getItem(int i) {
        return contacts == null ? null : (UiContact) contacts.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            if ((contacts.get(i)).getSortLetters().toUpperCase().charAt(0) == sectionIndex)
                return i;
        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int i) {
        // The section is the raw char code of the first sort letter, so sort letters "C" give 67.
        return contacts.get(i).getSortLetters().charAt(0);
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {

        ContactViewHolder holder = null;

        UiContact dataBean = contacts.get(i);
        // A fresh row is inflated and its child views are cached in a holder stored as the tag. A
        // recycled row reads that holder back.
        if (view == null) {
            holder = new ContactViewHolder();
            view = LayoutInflater.from(context).inflate(
                    com.selrelio.solmevex.R.layout.item_selectcontact, null);
            holder.avatar = (RoundImageView) view
                    .findViewById(com.selrelio.solmevex.R.id.contact_pic);
            holder.title = (TextView) view
                    .findViewById(com.selrelio.solmevex.R.id.contact_name);
            holder.time = (TextView) view
                    .findViewById(com.selrelio.solmevex.R.id.catalog);
            holder.checkBox = (CheckBox) view
                    .findViewById(com.selrelio.solmevex.R.id.checkbox);
            holder.container = view
                    .findViewById(com.selrelio.solmevex.R.id.dividing_line);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }

        holder.avatar
                .setBackgroundResource(com.selrelio.solmevex.R.drawable.default_avatar);
        holder.title.setText(dataBean.getNickName());

        // size the avatar view to the default avatar drawable
        ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();
        // The intrinsic size is read while the default drawable is still the background. Clearing
        // the background next leaves a correctly sized view for the image loader to fill.
        int w = holder.avatar.getBackground().getIntrinsicWidth();
        int h = holder.avatar.getBackground().getIntrinsicHeight();
        params.width = w;
        params.height = h;
        holder.avatar.setLayoutParams(params);
        holder.avatar.setBackgroundDrawable(null);
        if (dataBean.getContact() != null
                && dataBean.getContact().getImage_urls() != null
                && dataBean.getContact().getImage_urls().size() > 0) {
            JHDApplication
                    .getInstance()
                    .imageLoader
                    .displayImage(
                            dataBean.getContact().getImage_urls().get(0),
                            holder.avatar,
                            DisplayImageOptionsUtil.message);
        } else {
            // Calling the loader with null still hands this view to it, so a request made for the
            // contact this recycled row showed earlier is not left as its latest one. The default
            // avatar then goes back in as the background.
            JHDApplication.getInstance().imageLoader.displayImage(null, holder.avatar, DisplayImageOptionsUtil.message);
            holder.avatar
            .setBackgroundResource(com.selrelio.solmevex.R.drawable.default_avatar);
        }
        
        int section = getSectionForPosition(i);
        // Only the first row of a letter shows the header. For sort letters A, A, B, rows 0 and 2
        // show it and row 1 hides it.
        if (i == getPositionForSection(section)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(dataBean.getSortLetters());
        } else {
            holder.time.setVisibility(View.GONE);
        }
        
        // A user id in the map always gives a checked box. The row stays enabled and clickable
        // only when the mapped value is non-null. An id not in the map gives an unchecked,
        // disabled row.
        if (selectedMap.containsKey(dataBean.getContact().getUser_id())) {
            holder.checkBox.setChecked(true);
            if (selectedMap.get(dataBean.getContact().getUser_id()) != null) {
                view.setClickable(true);
                view.setEnabled(true);
            } else {
            	view.setClickable(false);
                view.setEnabled(false);
            }
        } else {
            view.setEnabled(false);
            view.setClickable(false);
            holder.checkBox.setChecked(false);
        }
        return view;
    }
}
