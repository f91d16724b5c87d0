/*
 * Fills the payback grid with one item per string in the activity's options array; each item is a
 * check icon and a button. Rows are inflated once, and their views are kept in a PaybackViewHolder
 * tag. The item at the activity's selectedIndex is drawn as checked and stored as the activity's
 * customInput. The toggle, reset and touch listeners use that same field to track the current
 * selection.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.selrelio.solmevex.R;

public final class PaybackGridAdapter extends BaseAdapter {
    final HelpPaybackActivity activity;
    
    public PaybackGridAdapter(HelpPaybackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        return activity.options.length;
    }

    @Override
    public final Object getItem(int position) {
        // No item object is exposed; callers work from the position and the options array.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PaybackViewHolder holder = null;
        
        if (convertView == null) {
            holder = new PaybackViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_grid_payback, parent, false);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.id_payback_check);
            holder.contentButton = (Button) convertView.findViewById(R.id.id_payback_content);
            convertView.setTag(holder);
        } else {
            holder = (PaybackViewHolder) convertView.getTag();
        }
        
        // A selectedIndex of -1 means that nothing is preselected.
        if (activity.selectedIndex != -1 && activity.selectedIndex == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.contentButton.setTextColor(activity.getResources().getColor(R.color.color_font_rose));
            holder.checked = true;
            
            activity.customInput = holder;
        }
        
        holder.contentButton.setText(activity.options[position]);
        // A new toggle listener is attached on each bind. It finds the holder through the button's
        // parent view, not through this position.
        holder.contentButton.setOnClickListener(new PaybackItemToggleListener(this));
                
        return convertView;
    }
}
