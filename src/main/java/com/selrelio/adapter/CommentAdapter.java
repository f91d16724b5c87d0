/*
 * Renders feed comments as rows with avatar, nickname, text and time. It opens a commenter's
 * profile when the avatar cover is tapped. getView builds and binds rows itself, so the newView
 * and bindView hooks do nothing here. Each row stores its position in the cover's tag, and
 * onLookUser reads that position back to fetch the comment and build a minimal User for the
 * profile screen.
 */
package com.selrelio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrelio.entity.Comment;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {


	public CommentAdapter(Context context, List<Comment> data) {
		super(context, data);
	}

	@Override
	protected View newView() {
		return null;
	}

	@Override
	protected void bindView(int position, View view) {

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_feedcomment, null);
			holder = new ChatItemHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.feedcomment_item_iv_avatar);
			holder.badge = (ImageView) convertView.findViewById(R.id.feedcomment_item_iv_avatar_cover);
			holder.nickname = (EmoticonsTextView) convertView.findViewById(R.id.feedcomment_item_etv_name);
			holder.message = (EmoticonsTextView) convertView.findViewById(R.id.feedcomment_item_etv_content);
			holder.tag = (HandyTextView) convertView.findViewById(R.id.feedcomment_item_htv_time);
			convertView.setTag(holder);
		} else {
			holder = (ChatItemHolder) convertView.getTag();
		}
		Comment comment = (Comment) getItem(position);
		// Only the first head image is used. With none, null is still passed, so every bind issues
		// a load for the avatar view.
		if (comment.head_images != null && comment.head_images.length > 0){
			imageLoader.displayImage(comment.head_images[0], holder.avatar, PictureUtil.buildDisplayOptionRound(), null);
		} else {
			imageLoader.displayImage(null, holder.avatar, PictureUtil.buildDisplayOptionRound(), null);
		}

		holder.nickname.setText(comment.user_nick);
		// Comment type 2 is a reply. The text is prefixed with a reply label and the target's
		// nickname in red. Because the content is appended before Html.fromHtml, it is parsed as
		// HTML too.
		if (comment.comment_type == 2){
			holder.message.setText(Html.fromHtml(String.format("回复<font color='#e62e2e'> %s：</font>", comment.dst_user_nick) + comment.content));
		}else{
			holder.message.setText(comment.content);
		}
		
		// A time of -1 skips the time label.
		if (comment.time != -1) {
			SimpleDateFormat sdf = new SimpleDateFormat(Utils.TIME_FORMAT_S);
			holder.tag.setText(sdf.format(Long.valueOf(comment.time)));
		}
		// The stored position is the only link from a tap back to its comment. A fresh listener is
		// attached on every bind.
		holder.badge.setTag(position);
		holder.badge.setOnClickListener(new LookUserClickListener(this));
		return convertView;
	}

	public void onLookUser(View view) {
		// The tag must hold an Integer position. The profile gets only the user id, the nickname
		// and the first head image, passed as the EXTRA_INFO1 extra.
		Comment comment = (Comment) getItem((Integer) view.getTag());
		
		User user = new User();
    	if (comment != null){
    		user.userID = comment.user_id;
        	user.nick = comment.user_nick;
        	
    		if (comment.head_images != null && comment.head_images.length > 0){
    			user.imageUrl = new String[]{comment.head_images[0]};
    		}
           	Intent intent = new Intent(context, UserProfileActivity.class);
           	intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", user);
           	context.startActivity(intent);
    	}
	}
}
