/*
 * Profile tab screen showing the signed-in user's head image, nick, account and friend, group and
 * follow counts, with taps routed to related screens. loadUserData sends a GET built by
 * buildUserUrl. UserInfoCallback applies the reply only when its seq equals lastSeq, merges it
 * into user and otherInfo and calls showUser, which also starts three loaders that overwrite the
 * counts and set the friend-request badge. The static instance lets refreshCurrent reload from
 * elsewhere, and onResume calls it on every return. Share and avatar replies both reach
 * requestResultSuccess and are told apart by their task's sequence.
 */
package com.selrelio.ui.activitys.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.seq.NetworkType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.network.request.AvatarUploadTask;
import com.selrelio.network.request.ShareAppTask;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.entity.UserOtherInfo;
import com.selrelio.solmevex.R;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.activitys.attention.AttentionActivity;
import com.selrelio.ui.activitys.auth.AdvancedAuthRealnameUploadActivity;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.circle.ContactActivity;
import com.selrelio.ui.activitys.circle.GroupListActivity;
import com.selrelio.ui.activitys.circle.NewFriendsActivity;
import com.selrelio.ui.activitys.my.myhelp.MyJoinActivity;
import com.selrelio.ui.activitys.my.myhelp.MyProposeActivity;
import com.selrelio.ui.activitys.my.set.SetMainActivity;
import com.selrelio.ui.activitys.my.wallet.MyWalletActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.BadgeView;
import com.selrelio.ui.view.ProfileMenu;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMainActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, RequestCallback {
	Bitmap headBitmap = null;
	ImageView headImage;
	/**
	 * Set in onCreate only when a user is logged in, so refreshCurrent does nothing for a
	 * logged-out screen.
	 */
	public static MyMainActivity instance = null;
	ProfileMenu profileMenu;
	DisplayImageOptions headDisplayOptions;
	BadgeView friendRequestBadge;
	ShareAppTask shareTask;
	AvatarUploadTask avatarTask;
	private final int requestMode = 0;
	TextView attentionNumber;
	/**
	 * Seq of the most recent user-info request. UserInfoCallback drops any reply whose seq
	 * differs, so an older request that answers late can't overwrite newer data.
	 */
	String lastSeq = null;

	private String buildUserUrl(HashMap<String, String> params) {
		String host = "http://" + AppConfig.serverHost;
		User user = JHDDataManager.getInstance().getUser();
		String url = host + "/v1/user/get_user";
		StringBuffer buffer = null;
		for (String key : params.keySet()) {
			String value = params.get(key);
			if (buffer == null) {
				buffer = new StringBuffer();
				buffer.append("?");
			} else {
				buffer.append("&");
			}
			buffer.append(key);
			buffer.append("=");
			buffer.append(value);
		}
		// Recording the seq while the request is built is what ties the coming reply to this call;
		// a null seq is left out of the URL.
		this.lastSeq = SeqGenerator.generateSeq();
		if (this.lastSeq != null) {
			buffer.append("&seq=" + this.lastSeq);
		}
		// The token comes from the cached user in JHDDataManager, not from the activity's user
		// field.
		if (user != null && user.access_token != null) {
			buffer.append("&access_token=");
			buffer.append(user.access_token);
		}
		url = url + buffer.toString();
		return url;
	}

	/**
	 * Extra counters from the reply's other object. It stays null until the first accepted reply,
	 * and showUser skips the count views while it is null.
	 */
	UserOtherInfo otherInfo = null;

	/**
	 * Refreshes the header views from the given user, leaving each view untouched when its value
	 * is missing (no image, empty nick, userID -1).
	 */
	void showUser(User user) {
		if (user != null) {
			if (user.imageUrl != null && user.imageUrl.length > 0) {
				imageLoader.displayImage(user.imageUrl[0], headImage,
						PictureUtil.buildDisplayOptionRound());
			}
			if (user.nick != null && !user.nick.equals("")) {
				((TextView) findViewById(R.id.name_text)).setText(user.nick);
			}
			if (user.userID != -1) {
				((TextView) findViewById(R.id.number_text))
						.setText(getResources().getString(R.string.my_account)
								+ ":" + String.valueOf(user.account));
			}

			// Server counts are shown first; the loaders below may then replace friends_number and
			// group_number with their own counted values.
			if (otherInfo != null) {
				((TextView) findViewById(R.id.friends_number))
						.setText(String.valueOf(otherInfo.friendCount) + "");
				((TextView) findViewById(R.id.group_number))
						.setText(String.valueOf(otherInfo.groupNum) + "");
				((TextView) findViewById(R.id.attention_number))
						.setText(String.valueOf(otherInfo.followCount) + "");
			}
			if (profileMenu == null) {
				profileMenu = new ProfileMenu(this, this);
			}

			// initLoader keeps an existing loader for the same id, so repeated showUser calls
			// after each refresh reuse loaders 1 to 3 instead of creating new ones.
			getSupportLoaderManager().initLoader(1, null,
					new FriendCountCallback(this));
			getSupportLoaderManager().initLoader(2, null,
					new GroupCountCallback(this));
			getSupportLoaderManager().initLoader(3, null,
					new UnreadBadgeCallback(this));

		}
	}

	/**
	 * Reloads the profile of the registered instance. onResume calls it, and other screens can
	 * call it too.
	 */
	public static void refreshCurrent() {
		if (instance != null) {
			instance.loadUserData();
		}
	}

	/**
	 * Requests profile data only when a current user exists. user_id comes from the activity's
	 * user field and dstuser_id from JHDDataManager's cached user. If the field's user is missing
	 * or has userID -1, an account-error toast is shown and no request is sent.
	 */
	private void loadUserData() {
		User currentUser = JHDDataManager.getInstance().getUser();
		if (currentUser != null && currentUser.userID != -1) {
			HttpUtils requester = new HttpUtils();
			HashMap<String, String> params = new HashMap<String, String>();
			if (user != null && user.userID != -1) {
				params.put("user_id", "" + user.userID);
				params.put("dstuser_id", "" + currentUser.userID);
			} else {
				showToastMessage("账号异常，请检查！");
				return;
			}
			String url = buildUserUrl(params);
			requester.send(HttpMethod.GET, url, new UserInfoCallback(this));
		}
	}

	/**
	 * Registers this activity as the click listener for each row, shows whatever user data is
	 * already held, then asks the server for fresh data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		showHeader();

		headImage = (ImageView) findViewById(R.id.head_image);
		headImage.setOnClickListener(this);
		findViewById(R.id.auth_layout).setOnClickListener(this);
		findViewById(R.id.me_join_layout).setOnClickListener(this);
		findViewById(R.id.me_propose_layout).setOnClickListener(this);
		findViewById(R.id.my_money_layout).setOnClickListener(this);
		findViewById(R.id.set_layout).setOnClickListener(this);
		findViewById(R.id.share_app_btn).setOnClickListener(this);
		findViewById(R.id.info_btn).setOnClickListener(this);
		findViewById(R.id.friends).setOnClickListener(this);
		findViewById(R.id.attention_layout).setOnClickListener(this);
		findViewById(R.id.group).setOnClickListener(this);
		findViewById(R.id.friend_request).setOnClickListener(this);
		attentionNumber = (TextView) findViewById(R.id.attention_number);
		friendRequestBadge = (BadgeView) findViewById(R.id.friend_request_text);
		friendRequestBadge.setVisibility(View.GONE);

		showUser(user);
		setHeaderTitle(getResources().getString(R.string.mine));
		disableBack();
		// Because onResume follows onCreate for a logged-in user, the first display sends two
		// requests, and lastSeq then lets only the reply to the later one be applied.
		loadUserData();

		// With no logged-in user, a dialog that can't be cancelled leaves logging in as the only
		// way on. instance stays unset, so later refreshCurrent calls skip this screen.
		if (user == null || user.userID == -1) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setMessage(getString(R.string.not_login));
			dialog.setPositiveButton(getString(R.string.login),
					new LogoutListener(this));
			dialog.setCancelable(false);
			dialog.create().show();
		} else {
			instance = this;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		String res = platform.getName()
				+ getResources().getString(R.string.share)
				+ getResources().getString(R.string.cancel);
		Toast.makeText(context, res, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auth_layout:
			Intent in = new Intent();
			in.putExtra("type", 1);
			in.putExtra("intoType", 111);
			in.putExtra("status", user.oauth_general);// 认证的状态
			in.setClass(this, AdvancedAuthRealnameUploadActivity.class);
			// Request code 8989 returns through onActivityResult, where the content extra becomes
			// the auth status text.
			startActivityForResult(in, 8989);
			break;
		case R.id.me_join_layout:
			openActivity(MyJoinActivity.class);
			break;
		case R.id.me_propose_layout:
			openActivity(MyProposeActivity.class);
			break;
		case R.id.my_money_layout:
			startActivity(new Intent(this, MyWalletActivity.class));
			break;
		case R.id.set_layout:
			startActivity(new Intent(this, SetMainActivity.class));
			break;
		case R.id.friends:
			startActivity(new Intent(this, ContactActivity.class));
			break;
		case R.id.group:
			startActivity(new Intent(this, GroupListActivity.class));
			break;

		case R.id.friend_request:
			MessageSender.getInstance().loadMorePages();
			startActivity(new Intent(this, NewFriendsActivity.class));
			break;
		case R.id.share_app_btn:
			// The share link comes from the server, so it is requested only when SeqGenerator
			// reports a usable network; otherwise a network error toast is shown.
			NetworkType type = SeqGenerator
					.getNetworkType(MyMainActivity.this.context);
			if (type != NetworkType.NETWORKTYPE_INVALID) {
				// ShareAppTask reports back through this activity's RequestCallback methods, and
				// its sequence is matched in requestResultSuccess.
				shareTask = new ShareAppTask(this);
				shareTask.execute(shareTask.mode);
			} else {
				Toast.makeText(this.context, getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.info_btn:
			Bundle bundleInof = new Bundle();
			bundleInof.putSerializable("com.selrelio.solmevex.EXTRA_INFO1", user);
			bundleInof.putInt("com.selrelio.solmevex.EXTRA_INFO2", 1);
			openActivityWithExtras(UserProfileActivity.class, bundleInof);
			break;
		case R.id.attention_layout:
			startActivity(new Intent(this, AttentionActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> stringObjectHashMap) {
		if (platform.getName().equals(SinaWeibo.NAME)) {
		} else if (platform.getName().equals(QQ.NAME)) {
		} else if (platform.getName().equals(Wechat.NAME)) {
		} else if (platform.getName().equals(WechatMoments.NAME)) {
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The toast joins the platform name with the share and error strings, with no separator.
		String res = platform.getName() + getResources().getString(R.string.share)
				+ getResources().getString(R.string.error);
		Toast.makeText(context, res, Toast.LENGTH_LONG).show();

		if (platform.getName().equals(SinaWeibo.NAME)) {

		} else if (platform.getName().equals(QQ.NAME)) {

		} else if (platform.getName().equals(Wechat.NAME)) {

		} else if (platform.getName().equals(WechatMoments.NAME)) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads profile data on every return to the screen, so changes made in screens opened
		// from here show up. Before login, instance is null and nothing is sent.
		refreshCurrent();
	}

	@Override
	public void requestLoading(long total, long current, boolean isUploading) {

	}

	/**
	 * Created along with the activity, so it handles messages on the main thread. onActivityResult
	 * and UserInfoCallback both post what 1 here to set the auth status text.
	 */
	Handler messageHandler = new MyMainHandler(this);

	@Override
	public void requestResultFailure(HttpException error, String msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, as when the opened screen returns without a result, is ignored.
		if (data != null) {
			switch (requestCode) {
			case 8989:
				String value = data.getStringExtra("content");
				if (value != null) {
					Bundle bundle = new Bundle();
					bundle.putString("text", value);
					Message message = new Message();
					message.what = 1;
					message.setData(bundle);
					// The text is posted through the handler rather than set directly, using the
					// same what 1 message that UserInfoCallback sends.
					messageHandler.sendMessage(message);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles replies for both the share task and the avatar task, which share this callback. The
	 * reply's seq decides which one it answers, and a reply matching neither, or with a nonzero
	 * resultCode, is ignored.
	 */
	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		JSONObject root;
		Result result = new Result();
		try {
			root = new JSONObject(response.result);
			result.parseJson(root);
			if (result.resultCode == 0) {
				if (this.shareTask != null
						&& result.seq.equals((this.shareTask.sequence))) {
					String url = root.getString("android_url");
					if ((url != null) && (!url.equals(""))) {
						ShareSDK.initSDK(MyMainActivity.this);
						OnekeyShare oks = new OnekeyShare();
						oks.disableSSOWhenAuthorize();
						oks.setTitle(getString(R.string.share));
						oks.setTitleUrl(url);
						// The cached head image file, in the cache directory named by userID, is
						// attached only if it exists on disk; the share image URL is set either
						// way.
						if (JHDDataManager.getInstance().getUser()
								.imageUrl.length > 0) {
							String imageUrl = FileUtil
									.getUserHeadImageCacheDir(String
											.valueOf(JHDDataManager
													.getInstance().getUser()
													.userID))
									+ JHDDataManager.getInstance().getUser()
											.imageUrl[0];
							File file = new File(imageUrl);
							if (file.exists()) {
								oks.setImagePath(imageUrl);
							}
						}
						oks.setImageUrl(SeqGenerator.getShareImageUrl());
						oks.setText(getResources().getString(
								R.string.share_text));
						oks.setUrl(url);
						oks.setComment(getResources().getString(
								R.string.share_text));
						oks.setSite(getString(R.string.app_name));
						oks.setSiteUrl(url);
						oks.setVenueName(getString(R.string.app_name));
						oks.setVenueDescription(getResources().getString(
								R.string.share_text));
						oks.show(MyMainActivity.this);
					}
				} else if (this.avatarTask != null
						&& result.seq.equals((this.avatarTask.sequence))) {
					// The reply body is parsed into the activity's user. That user is then
					// published to JHDDataManager, stored through SaveUserTask on TaskExecutor,
					// and its first image is shown as the new head.
					user.parseJson(new JSONObject(response.result));
					JHDDataManager.getInstance().setUser(user);
					TaskExecutor.getInstance().execute(
							new SaveUserTask(MyMainActivity.this));
					imageLoader.displayImage(MyMainActivity.this.user
							.imageUrl[0],
							MyMainActivity.this.headImage, headDisplayOptions);
					Toast.makeText(MyMainActivity.this.context, "头像修改成功!",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only printed; no message is shown to the user.
			e.printStackTrace();
		}

	}

	@Override
	public void requestStart() {

	}

}
