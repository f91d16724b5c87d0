package com.selrelio.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.DateUtil;
import com.selrelio.utils.DisplayImageOptionsUtil;
import com.selrelio.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息适配器
 * 
 * 
 */
public final class HistoryMessageAdapter extends BaseAdapter {

	/**
	 * Null until setMessages is called; getCount then reports 0.
	 */
	private List<HistoryMessage> messages;
	private Context context;
	

	public HistoryMessageAdapter(Context ctx) {
		this.context = ctx;
	}

	public void setMessages(List<HistoryMessage> messages) {
		// Null becomes an empty list before the refresh.
		this.messages = messages == null ? new ArrayList<HistoryMessage>() : messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_view, null);
			holder.pic = (RoundImageView) convertView.findViewById(R.id.message_pic);
			holder.badge = (TextView) convertView.findViewById(R.id.message_badge);
			holder.title = (TextView) convertView.findViewById(R.id.message_title);
			holder.content = (TextView) convertView.findViewById(R.id.message_content);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		HistoryMessage historyMessage = messages.get(position);

		// An unsent draft is shown in place of the last message.
		CharSequence text = TextUtils.isEmpty(historyMessage.getUnSendMsg()) ? historyMessage.getLastMsgContent()
				: historyMessage.getUnSendMsg();

		Spannable span = SmileUtils.getSmiledText(context, text);

		// 设置内容
		holder.content.setText(span, TextView.BufferType.SPANNABLE);
		// Shown again first because a recycled row may have hidden it.
		holder.badge.setVisibility(View.VISIBLE);
		// More than 99 shows "99+", e.g. 150. Counts of 1 to 99 show as they are; 0 or less hides
		// the badge.
		if (historyMessage.getUnreadCount() > 99) {
			holder.badge.setText("99+");
		} else if (historyMessage.getUnreadCount() > 0) {
			holder.badge.setText(String.valueOf(historyMessage.getUnreadCount()));
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		// Sizes the image view to the default avatar's intrinsic size, then clears the background
		// so the loaded image keeps that size.
		holder.pic.setBackgroundResource(R.drawable.default_avatar);

		ViewGroup.LayoutParams p = holder.pic.getLayoutParams();
		p.width = holder.pic.getBackground().getIntrinsicWidth();
		p.height = holder.pic.getBackground().getIntrinsicHeight();
		holder.pic.setLayoutParams(p);
		holder.pic.setBackgroundDrawable(null);

		switch (historyMessage.getType()) {
		// Types 1 and 4 both show a contact.
		case 1:
		case 4:
			// Without a contact the default avatar and the stored title are used.
			if (historyMessage.getCotact() != null) {
				// The first image URL is shown only when the list is not empty.
				if (historyMessage.getCotact().getImage_urls() != null
						&& historyMessage.getCotact().getImage_urls().size() > 0) {
					JHDApplication.getInstance().imageLoader.displayImage(historyMessage.getCotact().getImage_urls()
							.get(0), holder.pic, DisplayImageOptionsUtil.message);
				} else {
					JHDApplication.getInstance().imageLoader.displayImage(null, holder.pic, DisplayImageOptionsUtil.message);
				}

				// The friend nickname is preferred, falling back to the nick when it is empty.
				holder.title.setText(TextUtils.isEmpty(historyMessage.getCotact().getFriend_nick()) ? historyMessage
						.getCotact().getNick() : historyMessage.getCotact().getFriend_nick());
			} else {
				JHDApplication.getInstance().imageLoader.displayImage(null, holder.pic, DisplayImageOptionsUtil.message);
				holder.pic.setBackgroundResource(R.drawable.default_avatar);
				holder.title.setText(historyMessage.getTitle());
			}
			break;
		case 2:
			if (historyMessage.getGroup() != null) {
				JHDApplication.getInstance().imageLoader.displayImage(historyMessage.getGroup().getImage_url(),
						holder.pic, DisplayImageOptionsUtil.message);

				holder.title.setText(historyMessage.getGroup().getGroup_name());
			}
			break;
		case 3:
			// A null URI makes the image loader show the empty-URI image from the friend options.
			JHDApplication.getInstance().imageLoader.displayImage(null, holder.pic, DisplayImageOptionsUtil.friend);
			holder.title.setText(historyMessage.getTitle());
			break;
		}

		holder.time.setText(DateUtil.dateFormatChatListImpl(historyMessage.getLastMsgTime()));

		return convertView;
	}

}
