/*
 * Supplies rows for the users list held by SetPrivacyBlackListActivity. It reads that list
 * directly on each call, so changes to it appear on the next refresh. Each row shows the user's
 * first image URL through the activity's image loader, plus the nick and signature. Inflated views
 * are reused through a BlackListHolder kept in the view's tag.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.CircleImageView;
import com.selrelio.utils.PictureUtil;

final class BlackListAdapter extends BaseAdapter{
	final SetPrivacyBlackListActivity activity;
	private final Context context;
	private LayoutInflater inflater;
	private final String logTag = "BlackListAdapter";
	
	public BlackListAdapter(SetPrivacyBlackListActivity setPrivacyBlackListActivity,Context context) {
		activity = setPrivacyBlackListActivity;
		this.context = context;
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return activity.users.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlackListHolder holder;
		User user = activity.users.get(position);
		// On a row's first use, the layout is inflated once and its views are cached in the
		// holder. Later calls reuse convertView and skip findViewById.
		if(convertView == null)
		{
			holder = new BlackListHolder(activity);
			convertView = inflater.inflate(
					R.layout.item_black_list, null);
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.blacklist_img);
			holder.nick = (TextView)convertView.findViewById(R.id.blacklist_nick);
			holder.signature = (TextView)convertView.findViewById(R.id.blacklist_signature);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BlackListHolder) convertView.getTag();
		}
		// Only the first URL is shown. A null or empty array still calls displayImage, with a null
		// URI, instead of leaving the reused view untouched.
		if (user.imageUrl != null && user.imageUrl.length > 0) {
			activity.imageLoader.displayImage(user.imageUrl[0], holder.avatar, PictureUtil.buildDisplayOptionNormal());
		} else {
			activity.imageLoader.displayImage(null, holder.avatar, PictureUtil.buildDisplayOptionNormal());
		}
		// Null text fields are set to empty strings, since a reused row would otherwise keep the
		// previous user's text.
		if (user.signature != null) {
			holder.signature.setText(user.signature);
		} else {
			holder.signature.setText("");
		}
		if (user.nick != null) {
			holder.nick.setText(user.nick);
		} else {
			holder.nick.setText("");
		}
		return convertView;
	}

}
