/*
 * Shows one help entry, either seek-help or support as chosen by helpMode, in a header placed
 * above the comment list managed by BaseHelpCommentActivity. onExtraInit reads the Help from the
 * intent and fills the shared base fields and the assist avatar URLs. initContent inflates
 * headerView into the list, and onCreate then finds the header views, binds them, sets up the
 * image grid and sends a GET request handled by ProfileLoadCallback. Results from the edit and
 * apply screens arrive in onActivityResult, which rebinds the header in place.
 */
package com.selrelio.ui.maintabs.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseHelpCommentActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.ImageBrowserActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.AssistPeopleItemListener;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.ui.view.NoScrollGridView;
import com.selrelio.ui.view.UserPhotosView;
import com.selrelio.utils.DimensionUtil;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HelpProfileActivity extends BaseHelpCommentActivity implements AssistPeopleItemListener {
	/**
	 * This field is set to help.imageInfo by assignment, so it is that same list, and
	 * HelpImageGridAdapter reads it directly.
	 */
	public List<String> imageUrls;
	private View headerView;
	private ImageView avatarImage;
	private ImageView avatarCoverImage;
	private ImageView vipIcon;
	private HandyTextView nameText;
	private LinearLayout genderLayout;
	private ImageView genderIcon;
	private HandyTextView ageText;
	private HandyTextView titleText;
	private HandyTextView distanceText;
	private HandyTextView deadTimeText;
	private HandyTextView rewardText;
	private HandyTextView timeText;
	private EmoticonsTextView contentText;
	private ImageView industryIcon;
	private NoScrollGridView imageGridView;
	private HandyTextView applyTipText;
	private HandyTextView throughSumText;
	private HandyTextView throughTipText;

	private View deadTimeLayout;
	private View photosRoot;
	private UserPhotosView userPhotosView;
	private View photosArrowLayout;

	private int displayWidth;

	/**
	 * Side length in pixels of one grid cell. It is set in setupImageGrid and read by
	 * HelpImageGridAdapter.
	 */
	int imageSize;

	/**
	 * Holds the seq value sent with the most recent profile request.
	 */
	String requestSeq = null;

	private boolean hasLoaded = false;
	
	/**
	 * Stays null when the help has no assist people, and bindHelpInfo then hides the photo strip.
	 */
	private List<String> assistAvatarUrls = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These lookups need headerView to have been inflated by initContent before this point.
		avatarImage = (ImageView) headerView.findViewById(R.id.feed_item_iv_avatar);
		avatarCoverImage = (ImageView) headerView.findViewById(R.id.feed_item_iv_avatar_cover);
		vipIcon = (ImageView) headerView.findViewById(R.id.feed_item_iv_icon_vip);
		nameText = (HandyTextView) headerView.findViewById(R.id.feed_item_htv_name);
		genderLayout = (LinearLayout) headerView.findViewById(R.id.feed_item_layout_gender);
		genderIcon = (ImageView) headerView.findViewById(R.id.feed_item_iv_gender);
		ageText = (HandyTextView) headerView.findViewById(R.id.feed_item_htv_age);
		titleText = (HandyTextView) headerView.findViewById(R.id.feed_item_htv_title);
		distanceText = (HandyTextView) headerView.findViewById(R.id.feed_item_htv_distance);
		deadTimeLayout = headerView.findViewById(R.id.feed_item_dead_time_layout);
		deadTimeText = (HandyTextView) headerView.findViewById(R.id.feed_item_tv_dead_time);
		rewardText = (HandyTextView) headerView.findViewById(R.id.id_help_payback);
		timeText = (HandyTextView) headerView.findViewById(R.id.feed_tv_time);
		praiseCountText = (HandyTextView) headerView.findViewById(R.id.id_help_like_sum);
		contentText = (EmoticonsTextView) headerView.findViewById(R.id.id_help_content);
		industryIcon = (ImageView) headerView.findViewById(R.id.feed_item_iv_icon_industry);
		imageGridView = (NoScrollGridView) headerView.findViewById(R.id.id_help_gridview);
		helpTextView = (HandyTextView) headerView.findViewById(R.id.id_help_apply_sum);
		applyTipText = (HandyTextView) headerView.findViewById(R.id.id_help_apply_tip);
		throughSumText = (HandyTextView) headerView.findViewById(R.id.id_help_through_sum);
		throughTipText = (HandyTextView) headerView.findViewById(R.id.id_help_through_tip);
		
		photosRoot = headerView.findViewById(R.id.id_user_photos_root);
		userPhotosView = (UserPhotosView) headerView.findViewById(R.id.id_user_upv_photos);
		photosArrowLayout = headerView.findViewById(R.id.id_user_photos_arror_layout);

		// The header is bound from the intent's Help first, then the grid is set up, and only then
		// are fresh details requested from the server.
		bindHelpInfo();
		setupImageGrid();
		loadHelpProfile();
	}

	@Override
	protected final void onExtraInit() {
		super.onExtraInit();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			help = (Help) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
			// fixedInput comes from the extra but is forced to true below when the viewer is the
			// author of the help.
			fixedInput = bundle.getBoolean("com.selrelio.solmevex.EXTRA_INFO2");
			if (help != null) {
				imageUrls = help.imageInfo;
				infoId = help.id;
				userId = help.userId;
				if (helpUser == null) {
					helpUser = new User();
				}
				helpUser.userID = help.userId;
				helpUser.nick = help.nick;
				helpUser.gender = help.gender;
				helpUser.age = help.age;
				if (help.headImages != null && help.headImages.length > 0) {
					// Only the first head image is kept for the help's user.
					helpUser.imageUrl = new String[] { help.headImages[0] };
				}
				if (user != null) {
					if (help.userId == user.userID) {
						fixedInput = true;
					}
				}
				// Help type 1 gets the seek-help detail title, and every other type gets the
				// support detail title.
				if (help.helpType == 1) {
					setHeaderTitle("求助详情");
				} else {
					setHeaderTitle("帮助详情");
				}
				helpMode = help.helpType;

				collectAssistAvatarUrls();
			} else {
				// Without a Help there is nothing to show, so the screen closes; a missing bundle
				// skips this block entirely.
				finish();
			}
		}
	}

	// Collects the first head image of every assist person into assistAvatarUrls.
	private void collectAssistAvatarUrls() {
		// People without head images, or with a null first image, are skipped, so the URL list can
		// be shorter than mAssistPeople. For example, three people where the middle one has no
		// image give two URLs.
		if(help != null && help.mAssistPeople != null && help.mAssistPeople.size() > 0) {
			assistAvatarUrls = new ArrayList<String>();
			for(int i = 0; i < help.mAssistPeople.size(); i++) {
				if(help.mAssistPeople.get(i).headImages != null && help.mAssistPeople.get(i).headImages.length > 0) {
					String avatarUrl = help.mAssistPeople.get(i).headImages[0];
					if(avatarUrl != null) {
						assistAvatarUrls.add(avatarUrl);
					}
				}
			}
		}
	}
	
	private void loadHelpProfile() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = "http://" + AppConfig.serverHost;
		JHDDataManager.getInstance().getUser();
		// helpMode 1 queries the seek-help endpoint with seek_help_id, and any other mode queries
		// the support endpoint with support_info_id.
		if (helpMode == 1) {
			url += "/v1/seek_help/get_info";
			params.put("seek_help_id", "" + help.id);
		} else {
			url += "/v1/support/get_info";
			params.put("support_info_id", "" + help.id);
		}

		if (user != null && user.userID != -1) {
			params.put("user_id", "" + user.userID);
		} else {
			// When no logged-in user is available, a fixed user_id value is sent instead.
			params.put("user_id", "9527");
		}

		// The first key gets "?" and each later key gets "&". HashMap order is unspecified, so
		// {seek_help_id=12, user_id=5} may become "?user_id=5&seek_help_id=12". The params map
		// always holds two keys, so sb is non-null by the time seq is appended.
		StringBuffer sb = null;
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String val = params.get(key);

			if (sb == null) {
				sb = new StringBuffer();
				sb.append("?");
			} else {
				sb.append("&");
			}
			sb.append(key);
			sb.append("=");
			sb.append(val);
		}

		requestSeq = SeqGenerator.generateSeq();
		if (requestSeq != null) {
			sb.append("&seq=" + requestSeq);
		}

		if (user != null) {
			String access_token = user.access_token;
			if (access_token != null) {
				sb.append("&access_token=");
				sb.append(access_token);
			}
		}

		url += sb.toString();
		HttpUtils request = new HttpUtils();
		request.send(HttpMethod.GET, url, new ProfileLoadCallback(this));
	}

	final void setupImageGrid() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayWidth = metrics.widthPixels;
		// Three cells share the width left after 24dp of spacing. For example, 1080px wide at
		// density 3 gives (1080 - 72) / 3 = 336.
		imageSize = (displayWidth - DimensionUtil.dip2px(context, 24)) / 3;

		int top = DimensionUtil.dip2px(context, 6);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top + displayWidth / 3);
		// A fresh adapter is attached on every call, which is how a replaced imageUrls list
		// reaches the grid after an edit.
		imageGridView.setAdapter(new HelpImageGridAdapter(this));
		imageGridView.setOnItemClickListener(new ProfileItemClickListener(this));
	}

	/**
	 * This method runs again after edits and apply results, so each branch sets both states of
	 * every view it toggles.
	 */
	final void bindHelpInfo() {
		if (help.headImages != null && help.headImages.length > 0) {
			imageLoader.displayImage(help.headImages[0], avatarImage, PictureUtil.buildDisplayOptionRound());
		}
		nameText.setText(help.nick);
		// Gender 2 gets the female styling, and every other value gets the male styling.
		if (help.gender == 2) {
			genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
			genderIcon.setImageResource(R.drawable.ic_user_famale);
		} else {
			genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
			genderIcon.setImageResource(R.drawable.ic_user_male);
		}
		// An age of -1 is displayed as "0".
		if (help.age != -1) {
			ageText.setText(help.age + "");
		} else {
			ageText.setText("0");
		}
		timeText.setText(Utils.getTipByTime(help.createTime));
		SimpleDateFormat df = new SimpleDateFormat(Utils.TIME_FORMAT_S);
		deadTimeText.setText(df.format(help.deadline));
		rewardText.setText(help.reward);
		// Rounds the distance to two decimals, so 3.14159 becomes round(314.159) = 314, then 3.14,
		// shown as "3.14km".
		distanceText.setText(Math.round(help.distance * 100.0) / 100.0 + "km");
		if (help.oauthGeneral == 3) {
			vipIcon.setVisibility(View.VISIBLE);
		} else {
			vipIcon.setVisibility(View.GONE);
		}
		contentText.setText(help.desc);
		praiseCountText.setText("靠谱(" + help.praiseCount + ")");
		commentCountText.setText("评论(" + help.commentCount + ")");

		if (help.userIndustry != -1) {
			industryIcon.setVisibility(View.VISIBLE);
			PictureUtil.setIndustry(industryIcon, context, help.userIndustry);
		} else {
			industryIcon.setVisibility(View.GONE);
		}

		// State 1 shows the apply button, and any other state shows the closed layout instead.
		if (help.state == 1) {
			helpApplyOverLayout.setVisibility(View.GONE);
			helpApplyLayout.setVisibility(View.VISIBLE);
			// Help type 2 uses the apply wording and other types use the give-love wording, and an
			// applyState of 2 marks the button as already applied.
			if (help.helpType == 2) {
				if (help.applyState == 2) {
					helpApplyText.setText("已申请");
					helpApplyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_corners_applyed));
				} else {
					helpApplyText.setText("申请");
				}
			} else {
				if (help.applyState == 2) {
					helpApplyText.setText("已投");
					helpApplyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_corners_applyed));
				} else {
					helpApplyText.setText("投爱心");
				}
			}
		} else {
			helpApplyOverLayout.setVisibility(View.VISIBLE);
			helpApplyLayout.setVisibility(View.GONE);
		}

		titleText.setText(help.title);
		avatarCoverImage.setOnClickListener(this);
		if (help.helpType == 2) {
			applyTipText.setText(" 人申请");
			throughTipText.setText(" 人通过");
		} else {
			applyTipText.setText(" 人投爱心");
			throughTipText.setText(" 人被选中");
		}
		// Counts are written only when positive, so a zero count leaves whatever text the view
		// already had.
		if (help.applyPeopleCount > 0) {
			helpTextView.setText(help.applyPeopleCount + "");
		}
		if (help.assistPeopleCount > 0) {
			throughSumText.setText(help.assistPeopleCount + "");
		}

		if (helpMode == 2) {
			deadTimeLayout.setVisibility(View.VISIBLE);
		} else {
			deadTimeLayout.setVisibility(View.GONE);
		}

		// When fixedInput is set (the viewer is the author or the extra asked for it), the header
		// gets an edit button and the input bar. Otherwise it gets a share button and the comment
		// bar.
		if (fixedInput) {
			setHeaderButton(R.drawable.ic_help_edt, new ProfileEditClickListener(HelpProfileActivity.this));
		} else {
			setHeaderButton(R.drawable.ic_help_share, new ProfileActionClickListener(HelpProfileActivity.this));
		}
		if (fixedInput) {
			inputLayout.setVisibility(View.VISIBLE);
			helpCommentLayout.setVisibility(View.GONE);
		} else {
			inputLayout.setVisibility(View.GONE);
			helpCommentLayout.setVisibility(View.VISIBLE);
		}
		
		if(assistAvatarUrls != null && assistAvatarUrls.size() > 0) {
			photosRoot.setVisibility(View.VISIBLE);
			userPhotosView.setPhotos(assistAvatarUrls);
		} else {
			photosRoot.setVisibility(View.GONE);
		}
		userPhotosView.setOnPhotoClickListener(this);
		photosArrowLayout.setOnClickListener(this);
	}

	// Shares this help entry, attaching the current user's cached head image when it exists.
	static void showShare(HelpProfileActivity activity) {
		ShareSDK.initSDK(activity);
		OnekeyShare share = new OnekeyShare();
		share.disableSSOWhenAuthorize();
		share.setTitle(String.valueOf(activity.help.title));
		share.setTitleUrl(activity.getShareUrl());
		// The cached local head image is attached only if the file exists, while the image URL
		// from SeqGenerator is always set.
		if (JHDDataManager.getInstance().getUser().imageUrl.length > 0) {
			String imagePath = FileUtil.getUserHeadImageCacheDir(String.valueOf(JHDDataManager.getInstance()
					.getUser().userID)) + JHDDataManager.getInstance().getUser().imageUrl[0];
			if (new File(imagePath).exists()) {
				share.setImagePath(imagePath);
			}
		}
		share.setImageUrl(SeqGenerator.getShareImageUrl());
		share.setText("" + activity.help.desc);
		share.setUrl(activity.getShareUrl());
		share.show(activity);
	}

	final String getShareUrl() {
		// Builds the seek-help share URL when helpMode is 1 and the support share URL otherwise,
		// using the logged-in user's token and ID.
		return helpMode == 1 ? SeqGenerator.buildSeekHelpShareUrl(user.access_token, help.id, user.userID)
				: SeqGenerator.buildSupportShareUrl(user.access_token, help.id, user.userID);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, and this switch handles only the views
		// wired up in the header and the grid.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feed_item_iv_avatar_cover:
			// The profile is opened with a User built from the help's fields, not one loaded from
			// the server.
			User user = new User();
			if (help != null) {
				user.userID = help.userId;
				user.age = help.age;
				user.gender = help.gender;
				user.nick = help.nick;
				user.industry_type = help.userIndustry;
				user.gender = help.gender;
			}
			Intent profileIntent = new Intent(context, UserProfileActivity.class);
			profileIntent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", user);
			context.startActivity(profileIntent);
			break;
		case R.id.id_user_photos_arror_layout:
			Intent assistIntent = new Intent(context, AssistPeopleListActivity.class);
			// The whole Help is passed so the assist list can query by it.
			assistIntent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			context.startActivity(assistIntent);
			break;
		case R.id.feed_item_iv_image_cover:
			String[] urlArr = new String[imageUrls.size()];
			for (int i = 0; i < imageUrls.size(); i++) {
				urlArr[i] = imageUrls.get(i);
			}
			// The tag is the grid position set by HelpImageGridAdapter, so the browser opens at
			// the tapped picture.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(context, ImageBrowserActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", urlArr);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", position);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickLeft(View v) {
		Intent intent = new Intent();
		// The result code matches helpMode (2 or 1) and carries the possibly updated Help back to
		// the caller.
		if (helpMode == 2) {
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			setResult(2, intent);
		} else {
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			setResult(1, intent);
		}
		Utils.hideKeyboard(this);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1002 replaces the Help after an edit and rebuilds the input state, the header,
		// the grid and the comments. Results 1 and 2 copy applyState and add one to
		// applyPeopleCount locally, without a server reload.
		if (requestCode == 1001) {
			switch (resultCode) {
			case 1002:
				help = (Help) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
				imageUrls = help.imageInfo;
				showInputPanel();
				bindHelpInfo();
				setupImageGrid();
				refreshComments();
				break;
			case 1:
				Help help1 = (Help) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
				help.applyState = help1.applyState;
				help.applyPeopleCount += 1;
				bindHelpInfo();
				break;
			case 2:
				Help help2 = (Help) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
				help.applyState = help2.applyState;
				help.applyPeopleCount += 1;
				bindHelpInfo();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void initContent() {
		// The header must be inflated and added here, before onCreate looks up views inside it.
		headerView = inflater.inflate(R.layout.include_head_help_other, null);
		listView.addHeaderView(headerView);
	}

	/**
	 * Repeats onExtraInit's field setup for a replaced Help. fixedInput is only ever raised to
	 * true here and is never cleared.
	 */
	public final void showInputPanel() {
		if (help != null) {
			imageUrls = help.imageInfo;
			infoId = help.id;
			userId = help.userId;
			if (helpUser == null) {
				helpUser = new User();
			}
			helpUser.userID = help.userId;
			helpUser.nick = help.nick;
			helpUser.gender = help.gender;
			helpUser.age = help.age;
			if (help.headImages != null && help.headImages.length > 0) {
				helpUser.imageUrl = new String[] { help.headImages[0] };
			}
			if (user != null) {
				if (help.userId == user.userID) {
					fixedInput = true;
				}
			}
			if (fixedInput) {
				inputLayout.setVisibility(View.VISIBLE);
				helpCommentLayout.setVisibility(View.GONE);
			} else {
				inputLayout.setVisibility(View.GONE);
				helpCommentLayout.setVisibility(View.VISIBLE);
			}

			collectAssistAvatarUrls();
			helpMode = help.helpType;
		} else {
			finish();
		}
	}

	@Override
	public final void onAssistPeopleClick(int position) {
		// The position indexes help.mAssistPeople directly. A profile opens only for a non-null
		// entry, using a User built with its first head image.
		AssistPeople assistp = help.mAssistPeople.get(position);
		User user = new User();
		if(assistp != null) {
			user.userID = assistp.userId;
			user.nick = assistp.nick;
			user.gender = assistp.gender;
			user.age = assistp.age;
			if(assistp.headImages != null && assistp.headImages.length > 0) {
				user.imageUrl = new String[] {assistp.headImages[0]};
			}
			
			Intent profileIntent = new Intent(context, UserProfileActivity.class);
			profileIntent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", user);
			context.startActivity(profileIntent);
		}
	}

}
