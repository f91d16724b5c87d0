/*
 * Handles a tap in the select list: the adapter moves the check mark and the activity records the
 * index. For type 22, tapping the last post option opens an empty free-text field; any other tap
 * hides and clears it, then calls the activity's onClickLeft(null).
 */
package com.selrelio.ui.activitys.auth;

import android.view.View;
import android.widget.AdapterView;

final class AdvancedAuthSelectItemClickListener implements AdapterView.OnItemClickListener {
    final AdvancedAuthSelectActivity activity;

    AdvancedAuthSelectItemClickListener(AdvancedAuthSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.optionAdapter.setSelectedPosition(position);
        activity.selectedIndex = position;

        if (position == activity.postOptions.length - 1 && activity.type == 22) {
            // 职位: 点击了其他选项
            activity.otherEdit.setVisibility(View.VISIBLE);
            activity.otherEdit.setText("");
        } else {
            activity.otherEdit.setVisibility(View.GONE);
            activity.otherEdit.setText("");

            activity.onClickLeft(null);
        }
    }
}
