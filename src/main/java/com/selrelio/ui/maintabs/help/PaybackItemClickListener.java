/*
 * Item click handler for the payback grid that draws the tapped item as checked, reading the
 * item's holder from the view tag. It changes only the icon and the text colour, not the holder's
 * checked flag or the activity's customInput.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;
import android.widget.AdapterView;

import com.selrelio.solmevex.R;

final class PaybackItemClickListener implements AdapterView.OnItemClickListener {
    final HelpPaybackActivity activity;
    
    PaybackItemClickListener(HelpPaybackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        PaybackViewHolder holder = (PaybackViewHolder) view.getTag();
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.contentButton.setTextColor(activity.getResources().getColor(R.color.color_font_rose));
    }
}
