/*
 * Click handler for a payback option button that keeps at most one option checked. It clears any
 * custom text and flips the tapped option between checked and unchecked. It also unchecks the
 * earlier option held in the activity's customInput, then records the tapped holder there.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

import com.selrelio.solmevex.R;

final class PaybackItemToggleListener implements View.OnClickListener {
    final PaybackGridAdapter adapter;
    
    PaybackItemToggleListener(PaybackGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        // Choosing a preset option discards any typed custom content.
        String content = adapter.activity.contentEdit.getText().toString();
        if (content != null && !content.equals("")) {
            adapter.activity.contentEdit.setText("");
            adapter.activity.contentEdit.clearFocus();
        }
        
        // The holder is read from the tag of the button's parent view, which must be the row root
        // tagged by the adapter.
        PaybackViewHolder holder = (PaybackViewHolder) ((View) v.getParent()).getTag();
        if (holder.checked) {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.contentButton.setTextColor(adapter.activity.getResources().getColor(R.color.color_font_main));
            holder.checked = false;
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.contentButton.setTextColor(adapter.activity.getResources().getColor(R.color.color_font_rose));
            holder.checked = true;
        }
        
        // Example: tap A, then B. Here A is unchecked, B is checked, and B becomes customInput.
        // Tapping B again unchecks B, and this block is skipped.
        if (adapter.activity.customInput != null && adapter.activity.customInput != holder) {
            adapter.activity.customInput.checkIcon.setVisibility(View.INVISIBLE);
            adapter.activity.customInput.contentButton.setTextColor(adapter.activity.getResources().getColor(R.color.color_font_main));
            adapter.activity.customInput.checked = false;
        }
        
        adapter.activity.customInput = holder;
    }
}
