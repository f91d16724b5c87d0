/*
 * Renders activity.feedbacks as chat rows. Items whose user_id equals the current user's id use
 * the sent layout, and all others use the received layout. The two view types keep separate
 * recycle pools, so each pool only ever reuses its own layout. Each row shows a time, the text and
 * an avatar, and its text view carries the FeedBack in its tag for the long-press menu.
 */
package com.selrelio.ui.activitys.my.set;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.FeedBack;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.text.SimpleDateFormat;

final class FeedBackAdapter extends BaseAdapter {
	final SetHelpAndFeedbackActivity activity;

	FeedBackAdapter(SetHelpAndFeedbackActivity setHelpAndFeedbackActivity) {
		activity = setHelpAndFeedbackActivity;
	}

	@Override
	public int getCount() {
		return activity.feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the current user's own item, and type 1 is anyone else's; getView picks the
		// layout from this value.
		return activity.feedbacks.get(position).user_id == activity.currentUser.userID ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns, so that reused views always
		// match their layout.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedBack feedback = activity.feedbacks.get(position);
		int type = getItemViewType(position);
		FeedBackViewHolder holder;
		View view = null;
		if (convertView == null) {
			holder = new FeedBackViewHolder(this);
			if (type == 0) {
				view = LayoutInflater.from(activity.context).inflate(
						R.layout.row_sent_message, null);

				// Only the sent layout has a progress bar. On received rows the holder's field
				// stays null, which the later null check allows for.
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.pb_sending);
			} else {
				view = LayoutInflater.from(activity.context).inflate(
						R.layout.row_received_message, null);

			}

			holder.avatarView = (RoundImageView) view
					.findViewById(R.id.iv_userhead);

			holder.contentView = (TextView) view
					.findViewById(R.id.tv_chatcontent);

			holder.timeView = (TextView) view.findViewById(R.id.timestamp);

			view.setTag(holder);
		} else {
			holder = (FeedBackViewHolder) convertView.getTag();
			view = convertView;
		}
		Logger.i("FeedBack.user_id=" + feedback.user_id + " userID="
				+ activity.currentUser.userID + " FeedBackID="
				+ feedback.feedback_id + " desc=" + feedback.desc
				+ " position=" + position);
		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.GONE);
		}
		// Times of 0 or less are not written, and the view keeps whatever text and visibility it
		// already had.
		if (feedback.create_time > 0) {
			SimpleDateFormat format = new SimpleDateFormat(
					"MM-dd HH:mm");
			// create_time is passed as a long and read as epoch milliseconds, shown as month-day
			// and 24-hour time.
			holder.timeView.setText(format.format(feedback.create_time));
			holder.timeView.setVisibility(View.VISIBLE);
		}

		// Null or empty text leaves the content view unchanged.
		if (feedback.desc != null && !feedback.desc.equals("")) {
			holder.contentView.setText(feedback.desc);
			holder.contentView.setVisibility(View.VISIBLE);
		}

		// Other senders get a fixed drawable. The current user's avatar is sized to the default
		// avatar's intrinsic size, and the logged-in user's first image URL is then loaded over
		// it.
		if (feedback.user_id != activity.currentUser.userID) {
			holder.avatarView.setImageResource(R.drawable.feedback_head_image);
		} else {
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.avatarView
					.setBackgroundResource(R.drawable.default_avatar);
			ViewGroup.LayoutParams params = holder.avatarView
					.getLayoutParams();
			params.width = holder.avatarView.getBackground()
					.getIntrinsicWidth();
			params.height = holder.avatarView.getBackground()
					.getIntrinsicHeight();
			holder.avatarView.setLayoutParams(params);
			// 获取当前登录用户的头像
			if (JHDDataManager.getInstance().getUser().imageUrl.length > 0)
				JHDApplication.getInstance().imageLoader.displayImage(
						JHDDataManager.getInstance().getUser().imageUrl[0],
						holder.avatarView, activity.imageOptions);
		}
		// A new listener is attached on every bind. The tag set next carries this row's FeedBack.
		holder.contentView
				.setOnLongClickListener(new FeedBackLongClickListener(
						activity.context, activity));
		holder.contentView.setTag(feedback);
		return view;
	}
}
