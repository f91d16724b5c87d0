/*
 * Shows Help posts as list rows and handles each row's actions. newView inflates a row and caches
 * its views in a HelpViewHolder. bindView fills the row and attaches listeners; each listener
 * copies the row position from the view tag into likePosition or selectedPosition, then calls
 * onChat, onComment, onLike or onLookUser. A like first sends a check request. The check's result
 * code decides whether a delete or an add request follows. That request's success then changes
 * praiseCount for the row at likePosition. The popup's onCopy and onDelete callbacks act on the
 * row at selectedPosition.
 */
package com.selrelio.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.dialog2.OtherFeedListener;
import com.selrelio.dialog2.OtherFeedPopup;
import com.selrelio.entity.Help;
import com.selrelio.entity.Praise;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.DeletePraiseRequest;
import com.selrelio.network.request.PraiseRequest;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HelpFeedAdapter extends BaseListAdapter<Help> implements
		View.OnClickListener, RequestCallback, OtherFeedListener {

	@Override
	public void requestStart() {

	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> responseInfo) {

		// Responses are matched to a request by comparing result.seq with each outstanding
		// request's sequence. The check request is tested first, then the add request, then the
		// delete request.
		Result result = new Result();
		try {
			
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			result.parseJson(jsonObject);

			if (praiseRequest != null
					&& praiseRequest.sequence.equals(result.seq)) {

				// 30001 means a praise already exists: the response's praise_id is used to delete
				// it. 30002 sends an add request reusing the same Praise object. Any other code
				// ends the exchange with no request.
				if (result.resultCode == 30001) {
					long praise_id = jsonObject.getLong("praise_id");
					deletePraiseRequest = new DeletePraiseRequest(this, result.userID,
							praise_id);
					deletePraiseRequest.execute(deletePraiseRequest.method);

				} else if (result.resultCode == 30002) {
					// 新增

					unpraiseRequest = new PraiseRequest(this, praise);

					unpraiseRequest.usePraiseAddPath();
					unpraiseRequest.execute(unpraiseRequest.method);

				}

			} else if (unpraiseRequest != null
					&& unpraiseRequest.sequence.equals(result.seq)) {// 新增赞
				if (result.resultCode == 0) {

					// The count change goes to whatever row likePosition points at when the
					// response arrives.
					Help help = (Help) getItem(likePosition);
					help.praiseCount++;
					notifyDataSetChanged();

				}

			} else if (deletePraiseRequest != null
					&& deletePraiseRequest.sequence.equals(result.seq)) {
				if (result.resultCode == 0) {

					// 减赞
					Help help = (Help) getItem(likePosition);
					// The count is kept from going below zero; at 0 it stays 0.
					if(help.praiseCount>0){
						help.praiseCount--;
					}
					
					notifyDataSetChanged();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void requestResultFailure(HttpException error, String msg) {
		// Every failure, whichever request it came from, shows the same network error.
		showNetError();

	}

	@Override
	public void requestLoading(long total, long current, boolean forceUpdate) {

	}

	/**
	 * These two fields are package-private so the click listener classes can write the tapped
	 * position before calling back into the adapter.
	 */
	int likePosition;
	int selectedPosition;
	private int imageSize;

	private Praise praise;
	private PraiseRequest praiseRequest;
	private DeletePraiseRequest deletePraiseRequest;
	/**
	 * This field holds the add-praise request built after a 30002 check result; it uses the add
	 * path.
	 */
	private PraiseRequest unpraiseRequest;

	protected DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_item_icon)
			.showImageOnLoading(R.drawable.default_item_icon)
			.showImageOnFail(R.drawable.default_item_icon)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	private OtherFeedPopup feedPopup;

	public HelpFeedAdapter(Context ctx, List<Help> list) {
		super(ctx, list);
		// 120dp is converted to pixels for the popup's width and height; on a screen with density
		// 2.0 this gives 240.
		imageSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, ctx.getResources()
						.getDisplayMetrics());

		feedPopup = new OtherFeedPopup(ctx, imageSize, imageSize);
		// The popup reports copy and delete actions back to this adapter.
		feedPopup.setListener(this);
	}

	@Override
	protected View newView() {

		final View view = inflater.inflate(R.layout.listitem_feed_help, null);
		HelpViewHolder holder = new HelpViewHolder(this);
		holder.root = (RelativeLayout) view
				.findViewById(R.id.feed_item_layout_root);
		holder.avatar = (ImageView) view.findViewById(R.id.feed_item_iv_avatar);
		holder.avatarCover = (ImageView) view
				.findViewById(R.id.feed_item_iv_avatar_cover);

		holder.vipIcon = (ImageView) view
				.findViewById(R.id.feed_item_iv_icon_vip);
		holder.nameView = (HandyTextView) view
				.findViewById(R.id.feed_item_htv_name);
		holder.genderLayout = (LinearLayout) view
				.findViewById(R.id.feed_item_layout_gender);
		holder.genderIcon = (ImageView) view
				.findViewById(R.id.feed_item_iv_gender);
		holder.ageView = (HandyTextView) view
				.findViewById(R.id.feed_item_htv_age);
		holder.titleView = (HandyTextView) view
				.findViewById(R.id.feed_item_htv_title);
		holder.timeView = (HandyTextView) view.findViewById(R.id.feed_tv_time);
		holder.applyTipView = (HandyTextView) view
				.findViewById(R.id.id_help_apply_tip);
		holder.applyView = (HandyTextView) view.findViewById(R.id.id_help_apply);
		holder.commentView = (HandyTextView) view
				.findViewById(R.id.id_help_comment);
		holder.contentView = (EmoticonsTextView) view
				.findViewById(R.id.feed_tv_content);
		holder.moreButton = (ImageButton) view
				.findViewById(R.id.feed_layout_morewindows);
		holder.industryIcon = (ImageView) view
				.findViewById(R.id.feed_item_iv_icon_industry);

		holder.distanceView = (HandyTextView) view
				.findViewById(R.id.feed_item_distance);

		holder.chatLayout = view.findViewById(R.id.id_help_chat_layout);
		holder.commentLayout = view.findViewById(R.id.id_help_comment_layout);
		holder.likeLayout = view.findViewById(R.id.id_help_like_layout);

		holder.divider = view.findViewById(R.id.feed_item_line);

		// The holder is stored as the row's tag so bindView can fetch the cached views again.
		view.setTag(holder);
		return view;
	}

	@Override
	protected void bindView(int position, View view) {

		Help help = items.get(position);
		// A null item returns early, so a recycled row keeps showing its previous content.
		if (help == null)
			return;
		HelpViewHolder holder = (HelpViewHolder) view.getTag();

		// When there is no head image, the loader still gets a null URI, so it shows its empty-URI
		// image instead of leaving a recycled row's old avatar.
		if (help.headImages != null && help.headImages.length > 0) {
			imageLoader.displayImage(help.headImages[0], holder.avatar,
					PictureUtil.buildDisplayOptionRound(), null);
		} else {
			imageLoader.displayImage(null, holder.avatar,
					PictureUtil.buildDisplayOptionRound(), null);
		}

		// The top row has no separator line above it.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		holder.nameView.setText(help.nick);

		// Gender 2 gets the female style; every other value, including unknown, gets the male
		// style.
		if (help.gender == 2) {
			holder.genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
			holder.genderIcon.setImageResource(R.drawable.ic_user_famale);
		} else {
			holder.genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
			holder.genderIcon.setImageResource(R.drawable.ic_user_male);
		}

		// An age of -1 is shown as "0".
		if (help.age != -1) {
			holder.ageView.setText(help.age + "");
		} else {
			holder.ageView.setText("0");
		}

		holder.timeView.setText(Utils.getTipByTime(help.createTime));
		holder.timeView.setTag(position);

		// Rounds to two decimals: 3.14159 becomes 314.159, which rounds to 314, giving "3.14km".
		holder.distanceView.setText(Math.round(help.distance * 100D) / 100D
				+ "km");
		holder.distanceView.setTag(position);

		if (help.oauthGeneral == 3) {
			holder.vipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		holder.contentView.setText(help.desc);

		holder.commentView.setText(" 评论(" + help.commentCount + ")");

		holder.applyView.setText("" + help.applyPeopleCount);
		
		// The tip text is set only for helpType 2. For other types it keeps whatever the layout or
		// an earlier binding left.
		if(help.helpType==2){
			holder.applyTipView.setText(" 人申请爱心");
		}

		holder.root.setTag(position);
		// New listeners are attached on each bind. The position travels in the tag, so a recycled
		// row always reports the row it now shows.
		holder.root.setOnClickListener(new HelpCommentClickListener(this));

		if (help.userIndustry != -1) {
			holder.industryIcon.setVisibility(View.VISIBLE);
			PictureUtil.setIndustry(holder.industryIcon, context,
					help.userIndustry);
		} else {
			holder.industryIcon.setVisibility(View.GONE);
		}

		holder.titleView.setText(help.title);
		holder.chatLayout.setTag(position);
		holder.chatLayout.setOnClickListener(new HelpChatClickListener(this));
		holder.commentLayout.setTag(position);
		holder.commentLayout
				.setOnClickListener(new HelpCommentLayoutClickListener(this));
		holder.likeLayout.setTag(position);
		holder.likeLayout.setOnClickListener(new HelpLikeClickListener(this));

		holder.avatarCover.setTag(position);
		holder.avatarCover.setOnClickListener(new HelpUserClickListener(this));
	}

	/**
	 * This relies on selectedPosition having been set by HelpUserClickListener. It copies the
	 * row's profile fields into a User and opens the profile screen; a null item opens nothing.
	 */
	public void onLookUser(View v) {
		Help help = (Help) getItem(selectedPosition);
		User user = new User();
		if (help != null) {
			user.userID = help.userId;
			user.age = help.age;
			user.gender = help.gender;
			user.nick = help.nick;
			user.industry_type = help.userIndustry;
			user.gender = help.gender;
			if (help.headImages != null && help.headImages.length > 0) {
				user.imageUrl = new String[] { help.headImages[0] };
			}
			Intent intent = new Intent(context, UserProfileActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", user);
			context.startActivity(intent);
		}

	}

	/**
	 * The user is first registered as a contact through Utils.userTocontact, and then the chat
	 * screen opens with the user id as a string.
	 */
	public void onChat(View v) {
		Help help = (Help) getItem(selectedPosition);

		if (help != null) {
			User user = new User();
			user.userID = help.userId;
			user.nick = help.nick;
			user.gender = help.gender;
			user.age = help.age;
			if (help.headImages != null && help.headImages.length > 0) {
				user.imageUrl = new String[] { help.headImages[0] };
			}
			Utils.userTocontact(user);
			ChatActivity.start(context, String.valueOf(help.userId), 1);
		}
	}

	@Override
	public void onCopy(View v) {
		Help help = (Help) getItem(selectedPosition);
		// Copies the description of the item at selectedPosition to the clipboard and confirms
		// with a toast.
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		cmb.setText(help.desc);
		showToast("已成功复制文本");

	}

	@Override
	public void onDelete(View v) {

		// Removes by index from the local list only; no network request is sent here.
		items.remove(selectedPosition);
		this.notifyDataSetChanged();

	}

	/**
	 * The Praise type is helpType + 1, so helpType 2 sends type 3. The request starts with the
	 * check path, and requestResultSuccess continues the exchange.
	 */
	public void onLike(View v) {

		likePosition = (Integer) v.getTag();

		Help help = (Help) getItem(likePosition);

		// One Praise object is reused for every like; each tap overwrites its fields.
		if (praise == null) {
			praise = new Praise();
		}
		praise.type = help.helpType + 1;
		praise.info_id = help.id;
		praise.user_id = JHDDataManager.getInstance().getUser().userID;
		praiseRequest = new PraiseRequest(this, praise);

		praiseRequest.usePraiseCheckPath();
		praiseRequest.execute(praiseRequest.method);

	}

	public void onComment(View v) {

		selectedPosition = (Integer) v.getTag();

		Help help = items.get(selectedPosition);

		Intent i = new Intent(context, HelpProfileActivity.class);

		// The Help object goes to the detail screen, and the result comes back with request code
		// 9528. The cast needs the adapter's context to be an Activity.
		i.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);

		((Activity) context).startActivityForResult(i, 9528);

	}

	@Override
	public void onClick(View view) {

	}
}
