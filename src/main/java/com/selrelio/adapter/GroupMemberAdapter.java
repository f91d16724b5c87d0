/*
 * Renders a group's members as grid or list cells and sends a request to remove one member. The
 * member list, set through setMembers, drives getCount, getItem and getView. The editing flag
 * controls which icons and tiles getView shows. Each bound cell gets click and long-click
 * listeners built from this adapter and its member. deleteMember posts the target user id to the
 * server and passes the reply to DeleteGroupMemberCallback.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.JHDApplication;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.UiGroupMember;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.DisplayImageOptionsUtil;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupMemberAdapter extends BaseAdapter {

	/**
	 * Read only by getView. When true, type 0 cells show the corner icon unless their group
	 * identity is 3, and type 1 and 2 tiles become invisible.
	 */
	boolean editing;
	int mode;
	List<UiGroupMember> members;

	Context context;

	public GroupMemberAdapter(Context context) {
		super();
		this.context = context;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setMembers(List<UiGroupMember> members) {
		// A null list is replaced by an empty one, so getView and getItem never see null after the
		// first call. notifyDataSetChanged then redraws the cells.
		this.members = members == null ? new ArrayList<UiGroupMember>() : members;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// members stays null until setMembers is first called, so the count is 0 before then.
		return members == null ? 0 : members.size();
	}

	@Override
	public final Object getItem(int i) {
		return members == null ? null : members.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// No null check is needed here, because the list asks for views only below getCount, which
		// is 0 while members is null.
		final UiGroupMember member = members.get(position);
		ItemViewHolder holder;
		if (view == null) {
			holder = new ItemViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_group_member, null);
			holder.avatar = (RoundImageView) view.findViewById(R.id.group_member_pic);
			holder.icon = (ImageView) view.findViewById(R.id.delete_group_member);
			holder.name = (TextView) view.findViewById(R.id.group_member_name);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		// The default drawable is set as the background only to read its intrinsic size. The
		// avatar is sized to that, and the background is then cleared so only the loaded image
		// remains.
		holder.avatar.setBackgroundResource(R.drawable.groupmember_default);
		ViewGroup.LayoutParams lp = holder.avatar.getLayoutParams();
		lp.width = holder.avatar.getBackground().getIntrinsicWidth();
		lp.height = holder.avatar.getBackground().getIntrinsicHeight();
		holder.avatar.setLayoutParams(lp);
		holder.avatar.setBackgroundDrawable(null);
		// Type 0 is a real member with a picture, name and icon. Types 1 and 2 are fixed tiles
		// drawn from their own display options, with no name or icon.
		switch (member.getType()) {
		case 0:
			holder.avatar.setVisibility(View.VISIBLE);
			// Only the first image URL is used. With no URLs, a null URI lets the display options
			// supply their fallback image.
			if (member.getGroupMember().getImage_urls() != null && member.getGroupMember().getImage_urls().size() > 0) {
				JHDApplication.getInstance().imageLoader.displayImage(member.getGroupMember().getImage_urls().get(0),
						holder.avatar, DisplayImageOptionsUtil.groupmember_options);
			} else {
				JHDApplication.getInstance().imageLoader.displayImage(null, holder.avatar, DisplayImageOptionsUtil.groupmember_options);
			}
			// The nickname is set only when the member has a non-empty group id.
			if (!TextUtils.isEmpty(member.getGroupMember().getGroup_id())) {
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(member.getGroupMember().getGroup_nick());
			}
			if (!editing) {
				holder.icon.setVisibility(View.GONE);
			} else {
				if (3 == member.getGroupMember().getGroup_identity()) {
					holder.icon.setVisibility(View.GONE);
				} else {
					holder.icon.setVisibility(View.VISIBLE);
				}
			}
			break;

		case 1:
			JHDApplication.getInstance().imageLoader.displayImage(null, holder.avatar,
					DisplayImageOptionsUtil.groupmember_add);
			holder.icon.setVisibility(View.GONE);
			holder.name.setVisibility(View.INVISIBLE);
			if (!editing) {
				holder.avatar.setVisibility(View.VISIBLE);
			} else {
				holder.avatar.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			JHDApplication.getInstance().imageLoader.displayImage(null, holder.avatar,
					DisplayImageOptionsUtil.groupmember_delete);
			holder.icon.setVisibility(View.GONE);
			holder.name.setVisibility(View.INVISIBLE);
			if (!editing) {
				holder.avatar.setVisibility(View.VISIBLE);
			} else {
				holder.avatar.setVisibility(View.INVISIBLE);
			}
			break;

		}
		// The listeners are replaced on every bind, so a recycled view always acts on the member
		// now at its position.
		view.setOnLongClickListener(new GroupMemberLongClickListener(this, member));
		view.setOnClickListener(new GroupMemberClickListener(this, member));
		return view;
	}

	public final void deleteMember(String groupId, String userId) {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dst_user_id", userId);
			// The JSON body {"dst_user_id": userId} is encoded as UTF-8. If building it fails,
			// only a stack trace is printed and the request is still sent without that body.
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new seq is generated for each call. The caller's id and access token come from the
		// current user in JHDDataManager.
		String url = "http://" + AppConfig.serverHost + ":80/v1/groups/delete_group_member" + "?seq="
				+ SeqGenerator.generateSeq() + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&group_id="
				+ groupId + "&access_token=" + JHDDataManager.getInstance().getUser().access_token;
		// The dialog is shown before the request starts. The callback receives this adapter, the
		// group id and the user id.
		DialogUtil.creatDialog(context);
		HttpUtil.getInstance().httpRequest(HttpMethod.post, url, params, new DeleteGroupMemberCallback(this, groupId,
				userId));
	}

}
