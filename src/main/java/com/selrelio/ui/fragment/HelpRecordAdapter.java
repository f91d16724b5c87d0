/*
 * Adapts the fragment's list of User records to ListView rows built from listitem_user_apply, and
 * reuses rows through a HelpRecordViewHolder stored as the row's tag. It keeps no list of its own.
 * getCount, getItem and getView read fragment.records on every call. getView also uses the
 * fragment's inflater, imageLoader and context, so all of these must be set before the list first
 * asks for rows.
 */
package com.selrelio.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.PictureUtil;

/**
 * Rows of the help ranking: avatar, name, gender and age, VIP mark, industry icon and the number
 * of helps. Reads fragment.records directly, so call notifyDataSetChanged after changing it.
 */
final class HelpRecordAdapter extends BaseAdapter {

	final HelpRecordFragment fragment;

	HelpRecordAdapter(HelpRecordFragment fragment, byte unused) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		return fragment.records.size();
	}

	@Override
	public final Object getItem(int position) {
		return fragment.records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the user when records
		// is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		User record = fragment.records.get(position);
		HelpRecordViewHolder holder;
		// A new row is inflated and its views are looked up once. A recycled row gets its holder
		// back from the tag and skips the lookups.
		if (convertView == null) {
			holder = new HelpRecordViewHolder(fragment);
			convertView = fragment.inflater.inflate(R.layout.listitem_user_apply, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.feed_item_layout_root);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.feed_item_iv_avatar);
			holder.verifyView = (ImageView) convertView.findViewById(R.id.feed_item_iv_icon_vip);
			holder.nameView = (HandyTextView) convertView.findViewById(R.id.feed_item_htv_name);
			holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.feed_item_layout_gender);
			holder.genderView = (ImageView) convertView.findViewById(R.id.feed_item_iv_gender);
			holder.contentView = (HandyTextView) convertView.findViewById(R.id.feed_item_htv_age);
			holder.timeView = (HandyTextView) convertView.findViewById(R.id.feed_tv_time);
			holder.medalView = (ImageView) convertView.findViewById(R.id.feed_item_iv_icon_industry);
			convertView.setTag(holder);
		} else {
			holder = (HelpRecordViewHolder) convertView.getTag();
		}

		// Only the first URL of imageUrl is shown. A null or empty array still calls displayImage,
		// with a null URL, so every row makes a request for its avatar view, recycled rows
		// included.
		if (record.imageUrl != null && record.imageUrl.length > 0) {
			fragment.imageLoader.displayImage(record.imageUrl[0], holder.avatarView, PictureUtil.buildDisplayOptionRound());
		} else {
			fragment.imageLoader.displayImage(null, holder.avatarView, PictureUtil.buildDisplayOptionRound());
		}
		holder.nameView.setText(record.nick);
		// Both branches set the background and the icon; otherwise a recycled row would keep the
		// previous user's drawables. gender 2 takes the bg_gender_famal pair and every other value
		// takes the male pair.
		if (record.gender == 2) {
			holder.tagLayout.setBackgroundResource(R.drawable.bg_gender_famal);
			holder.genderView.setImageResource(R.drawable.ic_user_famale);
		} else {
			holder.tagLayout.setBackgroundResource(R.drawable.bg_gender_male);
			holder.genderView.setImageResource(R.drawable.ic_user_male);
		}
		// An age of -1 is shown as "0", and any other value as its digits; for example, age 23
		// shows "23".
		holder.contentView.setText(record.age != -1 ? "" + record.age : "0");
		// The number of helps this user gave in the ranking period.
		holder.timeView.setText(record.helpCount != -1 ? "" + record.helpCount : "0");
		// Visibility is set in both branches for the same reason as the gender drawables: a
		// recycled row carries the old state.
		if (record.oauth_general == 3) {
			holder.verifyView.setVisibility(View.VISIBLE);
		} else {
			holder.verifyView.setVisibility(View.GONE);
		}
		// An industry_type of -1 hides the icon. Any other value is passed to
		// PictureUtil.setIndustry, which picks the image.
		if (record.industry_type != -1) {
			holder.medalView.setVisibility(View.VISIBLE);
			PictureUtil.setIndustry(holder.medalView, fragment.context, record.industry_type);
		} else {
			holder.medalView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
