/*
 * Binds ApplyListFragment.applyPeoples to list rows, reading the fragment's list on every call.
 * Because of this, notifyDataSetChanged after the callback or onRefresh changes it is enough to
 * redraw. getView reuses recycled rows through JoinViewHolder. It fills in the time, title and
 * message, a state image and a label chosen by helpType.
 */
package com.selrelio.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelio.entity.ApplyPeople;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

final class MyJoinAdapter extends BaseAdapter{
	
	final ApplyListFragment fragment;
	MyJoinAdapter(ApplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public int getCount() {
		return fragment.applyPeoples.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.applyPeoples.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyPeople applyPeople = fragment.applyPeoples.get(position);
		JoinViewHolder holder;
		if (convertView == null) {
			holder = new JoinViewHolder(fragment);
			convertView = fragment.inflater.inflate(R.layout.listitem_my_join_help, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.feed_item_layout);
			holder.timeView = (HandyTextView) convertView.findViewById(R.id.feed_tv_time);
			holder.titleView = (HandyTextView) convertView.findViewById(R.id.feed_item_htv_title);
			holder.tipView = (HandyTextView) convertView.findViewById(R.id.feed_tv_tip);
			holder.contentView = (EmoticonsTextView) convertView.findViewById(R.id.feed_tv_content);
			holder.stateView = (ImageView) convertView.findViewById(R.id.id_help_state);
			// The image's original background is kept in its tag so it can be restored on a
			// recycled row that last showed ic_helped.
			holder.stateView.setTag(holder.stateView.getBackground());
			convertView.setTag(holder);
		}else {
			holder = (JoinViewHolder) convertView.getTag();
		}
		// A createTime of -1 or a null title or message leaves that view's current text unchanged.
		if (applyPeople.createTime != -1L) {
			SimpleDateFormat sdf = new SimpleDateFormat(Utils.TIME_FORMAT_S);
			holder.timeView.setText(sdf.format(applyPeople.createTime));
		}
		if (applyPeople.title != null) {
			holder.titleView.setText(applyPeople.title);
		}
		if (applyPeople.assistMessage != null) {
			holder.contentView.setText(applyPeople.assistMessage);
		}
		// Only helpState 1 restores the stored original background; any other value shows
		// ic_helped.
		if (applyPeople.helpState != 1) {
			holder.stateView.setBackgroundResource(R.drawable.ic_helped);
		} else {
			holder.stateView.setBackgroundDrawable((Drawable) holder.stateView.getTag());
		}
		
		// Follows the same helpType split that buildUrl uses to choose the endpoint.
		if (fragment.helpType == 1) {
			holder.tipView.setText("我的留言");
		}else {
			holder.tipView.setText("我的申请");
		}
		
		return convertView;
	}
}
