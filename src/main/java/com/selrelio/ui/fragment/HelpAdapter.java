/*
 * Adapter that renders the fragment's helps list directly, so getCount and getItem always reflect
 * its current contents, and callers must call notifyDataSetChanged after changing it. Item ids are
 * simply positions. getView reuses rows through a HelpViewHolder kept as the row's tag. It fills
 * in title and description, switches icon, end button and time according to state, and wires the
 * apply, delete and end areas to the fragment's onClick, with the row position as each one's tag.
 */
package com.selrelio.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelio.entity.Help;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

final class HelpAdapter extends BaseAdapter {

	final HelpListFragment fragment;

	HelpAdapter(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		return this.fragment.helps.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.fragment.helps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Help message = this.fragment.helps.get(position);
		HelpViewHolder holder = null;
		// A new row is inflated and its child views are looked up once. Recycled rows get them
		// back from the tag, which is why setTag follows the lookups.
		if (convertView == null) {
			holder = new HelpViewHolder(this.fragment);
			convertView = fragment.inflater.inflate(R.layout.listitem_my_propose_help, null);
			holder.selectView = convertView.findViewById(R.id.id_rb_select_group);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.feed_item_layout);
			holder.timeView = (HandyTextView) convertView.findViewById(R.id.feed_tv_time);
			holder.titleView = (HandyTextView) convertView.findViewById(R.id.feed_item_htv_title);
			holder.contentView = (EmoticonsTextView) convertView.findViewById(R.id.feed_tv_content);
			holder.applyLayout = convertView.findViewById(R.id.id_help_apply_all_layout);
			holder.deleteLayout = convertView.findViewById(R.id.id_help_del_layout);
			holder.overLayout = convertView.findViewById(R.id.id_help_over_layout);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.id_help_state);
			convertView.setTag(holder);
		} else {
			holder = (HelpViewHolder) convertView.getTag();
		}

		if (message.title != null) {
			holder.titleView.setText(message.title);
		}

		if (message.desc != null) {
			holder.contentView.setText(message.desc);
		}

		// Only state 1 shows the helping icon, the end button and the time. Every other state
		// shows the helped icon and hides both views, and INVISIBLE keeps their space in the
		// layout.
		if (message.state == 1) {
			holder.stateIcon.setBackgroundResource(R.drawable.ic_helping);
			holder.overLayout.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			// A createTime of -1 skips formatting. Any other value is formatted as a millisecond
			// timestamp with Utils.TIME_FORMAT_S.
			if (message.createTime != -1) {
				SimpleDateFormat format = new SimpleDateFormat(Utils.TIME_FORMAT_S);
				String date = format.format(message.createTime);
				holder.timeView.setText(date);
			}
		} else {
			holder.stateIcon.setBackgroundResource(R.drawable.ic_helped);
			holder.overLayout.setVisibility(View.INVISIBLE);
			holder.timeView.setVisibility(View.INVISIBLE);
		}

		// Tags are reset on every bind because recycled rows move between positions. The
		// fragment's onClick reads them back as Integer to find the item.
		holder.applyLayout.setTag(position);
		holder.applyLayout.setOnClickListener(fragment);
		holder.deleteLayout.setTag(position);
		holder.deleteLayout.setOnClickListener(fragment);
		holder.overLayout.setTag(position);
		holder.overLayout.setOnClickListener(fragment);

		// The select view appears only when the list shows the signed-in user's own items.
		if (!this.fragment.isSelf) {
			holder.selectView.setVisibility(View.GONE);
		} else {
			holder.selectView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
