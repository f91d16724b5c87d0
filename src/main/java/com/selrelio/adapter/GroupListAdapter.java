/*
 * Feeds a list of GroupList entries to an AdapterView, with one row per group showing its name, a
 * formatted member count and an image loaded asynchronously. Rows are reused through a
 * GroupListHolder kept as the view tag, so inflation and view lookups happen once per row view.
 * setGroups replaces the list and asks the view to redraw.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.GroupList;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.DisplayImageOptionsUtil;

import java.util.List;

public final class GroupListAdapter extends BaseAdapter {

	private Context context;
	private List<GroupList> groups;

	public GroupListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy; passing null makes getCount zero.
	 */
	public final void setGroups(List<GroupList> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public final Object getItem(int index) {
		return groups == null ? null : groups.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		GroupListHolder holder;
		// Relies on setGroups having supplied a list, since the view asks only for positions below
		// getCount.
		GroupList group = groups.get(i);
		if (view == null) {
			holder = new GroupListHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_group_list, null);
			holder.nameView = (TextView) view.findViewById(R.id.group_name);
			holder.numberView = (TextView) view.findViewById(R.id.group_number);
			holder.picView = (RoundImageView) view.findViewById(R.id.group_pic);
			view.setTag(holder);
		} else {
			holder = (GroupListHolder) view.getTag();
		}
		holder.nameView.setText(group.getGroup().getGroup_name());
		// The grouplist_number string is a format pattern that receives the value of getNumber.
		holder.numberView.setText(String.format(context.getResources().getString(R.string.grouplist_number),
				group.getNumber()));
		// The default avatar is set only so its intrinsic size can be read. The image view is
		// sized to it, then the background is cleared so that only the loaded image shows.
		holder.picView.setBackgroundResource(R.drawable.default_avatar);
		ViewGroup.LayoutParams lp = holder.picView.getLayoutParams();
		lp.width = holder.picView.getBackground().getIntrinsicWidth();
		lp.height = holder.picView.getBackground().getIntrinsicHeight();
		holder.picView.setLayoutParams(lp);
		holder.picView.setBackgroundDrawable(null);
		JHDApplication.getInstance().imageLoader.displayImage(group.getGroup().getImage_url(), holder.picView,
				DisplayImageOptionsUtil.grouplist);
		return view;
	}
}
