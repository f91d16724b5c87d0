/*
 * Supplies emoticon image cells to an adapter view. The count is the size of the face map, but
 * each cell's picture is named by SmileUtils.faceImgNames at the same position. That name is
 * resolved to a drawable id at runtime, so the name array needs an entry for every position the
 * map counts.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrelio.solmevex.R;
import com.selrelio.utils.SmileUtils;

import java.util.Map;
import java.util.regex.Pattern;

public class EmoteAdapter extends BaseAdapter {

	protected Context context;
	protected Map<Pattern, Integer> faceMap;
	protected LayoutInflater inflater;
	protected String[] faceImgNames;

	public EmoteAdapter(Context context, Map<Pattern, Integer> faceMap) {
		this.context = context;
		this.faceMap = faceMap;
		inflater = LayoutInflater.from(context);
		faceImgNames = SmileUtils.faceImgNames;
	}

	@Override
	public int getCount() {
		return faceMap.size();
	}

	@Override
	public Object getItem(int position) {
		return faceMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoteViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_emote, null);
			holder = new EmoteViewHolder(this);
			holder.emoteImage = (ImageView) convertView
					.findViewById(R.id.emote_item_iv_image);
			convertView.setTag(holder);
		} else {
			holder = (EmoteViewHolder) convertView.getTag();
		}
		String imgName = faceImgNames[position];
		// 这里会对表情名称解析，获取对应表情图片
		int resID = context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
		if (resID != 0) {
			holder.emoteImage.setImageResource(resID);
		}
		return convertView;
	}
}
