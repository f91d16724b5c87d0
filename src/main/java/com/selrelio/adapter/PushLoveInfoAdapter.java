/*
 * Shows pushed love-info entries as list rows. setInfos replaces the data and refreshes the list.
 * getView reuses rows through LoveInfoViewHolder, fills in the title, nickname, description and
 * push time, and picks a state icon unless the viewer created the entry. The avatar is sized from
 * a default drawable, then loaded through the application-wide image loader.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.PushLoveInfo;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DisplayImageOptionsUtil;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public final class PushLoveInfoAdapter extends BaseAdapter {

	private List<PushLoveInfo> infos;
	private Context context;

	public PushLoveInfoAdapter(Context context) {
		this.context = context;
	}

	public void setInfos(List<PushLoveInfo> infos) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.infos = infos == null ? new ArrayList<PushLoveInfo>() : infos;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos == null ? null : infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		// Before setInfos is called, getCount returns 0, so the list never asks for a row while
		// infos is null.
		PushLoveInfo pushLoveInfo = infos.get(positon);

		LoveInfoViewHolder holder = null;

		if (convertView == null) {
			holder = new LoveInfoViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_love_info, null);
			holder.title = (TextView) convertView.findViewById(R.id.love_info_title);
			holder.state = (ImageView) convertView.findViewById(R.id.love_info_state);
			holder.head = (ImageView) convertView.findViewById(R.id.love_info_head);
			holder.name = (TextView) convertView.findViewById(R.id.love_info_name);
			holder.time = (TextView) convertView.findViewById(R.id.love_info_time);
			holder.content = (TextView) convertView.findViewById(R.id.love_info_content);
			convertView.setTag(holder);
		} else {
			holder = (LoveInfoViewHolder) convertView.getTag();
		}

		holder.title.setText(pushLoveInfo.getTitle());
		holder.name.setText(pushLoveInfo.getInfo_nick());
		holder.content.setText(pushLoveInfo.getApply_desc());

		// The time is set only when pushtime is positive; otherwise a recycled row keeps its old
		// time. Formatting exceptions are ignored.
		if (pushLoveInfo.getPushtime() > 0) {
			try {
				holder.time.setText(Utils.getHourMinuteFromLong(pushLoveInfo.getPushtime()));
			} catch (Exception e) {
			}
		}
		// INVISIBLE hides the creator's state icon but keeps its space. States 1 and 2 choose an
		// icon; any other state keeps the recycled background and is still made visible.
		if (pushLoveInfo.getIs_creator() == 1) {

			holder.state.setVisibility(View.INVISIBLE);
		} else {
			switch (pushLoveInfo.getState()) {
			case 1:
				holder.state.setBackgroundResource(R.drawable.ic_helping);
				break;

			case 2:
				holder.state.setBackgroundResource(R.drawable.ic_helped);
				break;
			}
			holder.state.setVisibility(View.VISIBLE);
		}

		// The default avatar is set briefly only so its intrinsic width and height can size the
		// view. The background is then cleared, and the loaded image fills that size.
		holder.head.setBackgroundResource(R.drawable.default_avatar);
		ViewGroup.LayoutParams p = holder.head.getLayoutParams();
		p.width = holder.head.getBackground().getIntrinsicWidth();
		p.height = holder.head.getBackground().getIntrinsicHeight();

		holder.head.setLayoutParams(p);
		holder.head.setBackgroundDrawable(null);

		JHDApplication.getInstance().imageLoader.displayImage(pushLoveInfo.getInfo_head(), holder.head,
				DisplayImageOptionsUtil.message);

		return convertView;
	}

}
