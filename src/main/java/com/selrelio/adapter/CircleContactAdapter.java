/*
 * Shows Contact entries as list rows with nickname, avatar and a gender badge. setContacts
 * replaces the list and redraws. getView inflates the contact row once, keeps its views in a
 * holder stored in the row's tag, and rebinds them for each position. The avatar URL comes from
 * parsing the text of the contact's image URL list as a JSON array.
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
import com.selrelio.entity.Contact;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class CircleContactAdapter extends BaseAdapter {

    private Context context;
    /**联系人列表*/
    private List<Contact> contacts;

    public CircleContactAdapter(Context context) {
        this.context = context;
    }

    public void setContacts(List<Contact> contacts) {
        // A null list is replaced by an empty one before the redraw is requested.
        this.contacts = contacts == null ? new ArrayList<Contact>() : contacts;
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
        Contact contact = contacts.get(position);
        CircleContactViewHolder holder;
        if (convertView == null) {
            holder = new CircleContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.contact_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
            holder.signatureText = (TextView) convertView.findViewById(R.id.contact_signature);
            holder.timeText = (TextView) convertView.findViewById(R.id.contact_time);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.contact__gender);
            holder.ageText = (TextView) convertView.findViewById(R.id.contact__age);
            holder.genderLayout = (LinearLayout) convertView.findViewById(R.id.contact_layout_gender);
            convertView.setTag(holder);
        } else {
            holder = (CircleContactViewHolder) convertView.getTag();
        }

        holder.nameText.setText(contact.getNick());
        holder.signatureText.setText(contact.getNick());
        
        // The text is parsed as a JSON array. For example, ["a.jpg","b.jpg"] yields two entries
        // and a.jpg is loaded. A parse error is only printed.
        if (!TextUtils.isEmpty(contact.getImage_urls().toString())){
            try {
                JSONArray imageUrls = new JSONArray(contact.getImage_urls().toString());
                // An empty array loads no image.
                if(imageUrls.length() > 0) {
                    JHDApplication.getInstance().imageLoader.displayImage(imageUrls.optString(0), holder.avatar);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // In this adapter gender 1 selects the female background and icon. Every other value
        // selects the male pair.
        if (contact.getGender() == 1){
            holder.genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
            holder.genderIcon.setImageResource(R.drawable.ic_user_famale);
        }else{
            holder.genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
            holder.genderIcon.setImageResource(R.drawable.ic_user_male);
        }

        return convertView;
    }
}
