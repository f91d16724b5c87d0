/*
 * Shows a user profile screen, either the signed-in user's own or another user's, chosen in
 * onCreate by comparing the passed User's ID with the current user's. onCreate looks up all views
 * and fills them from the locally held User through bindUserInfo. It then requests fresh data
 * through loadUserInfo, which builds a GET URL with buildRequestUrl. The bottom bar of chat,
 * add-friend, follow and unfollow buttons is set by updateFollowButtons from the profile's
 * isFriend and isAttention flags; follow changes go out as FollowRequest tasks whose replies reach
 * requestResultSuccess and are matched by sequence number. A static instance lets other screens
 * trigger a reload through refreshInstance, and needsRefresh makes the main screen refresh when
 * this one is left.
 */
package com.selrelio.ui.maintabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Result;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.entity.User;
import com.selrelio.entity.UserOtherInfo;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.network.request.FollowRequest;
import com.selrelio.dialog.AddFriendTask;
import com.selrelio.ui.activitys.ImageBrowserActivity;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.circle.ContactApi;
import com.selrelio.ui.activitys.circle.GroupListActivity;
import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.activitys.my.self_dynamic.SelfDynamicListActivity;
import com.selrelio.ui.activitys.my.myhelp.MyProposeActivity;
import com.selrelio.ui.view.ActionPopupWindow;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.ui.view.PhotoClickListener;
import com.selrelio.ui.view.UserPhotosViewTwoLine;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the bottom buttons and section rows, as the request callback
 * for follow and unfollow replies, and as the photo click listener for the album grid.
 */
public class UserProfileActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback, PhotoClickListener {
	
	/**
	 * Holds the profile screen most recently created or resumed, so refreshInstance reloads the
	 * one currently in front.
	 */
	public static UserProfileActivity instance = null;

	// 我的界面
	private LinearLayout feed1Layout; // 整个布局
	private LinearLayout personalNewsLayout; // 个人动态布局
	private ImageView personalNewsImage; // 左边的图片
	private HandyTextView personalNewsText; // 中间的文字
	/**
	 * Filled from otherInfo.seftdynamicCount in bindUserInfo and left unchanged when that count is
	 * -1.
	 */
	private HandyTextView personalNewsNumText;// 右边的数字
	// 基本信息
	private LinearLayout feed2Layout; // 整个布局
	private LinearLayout editSignLayout; // 签名
	private LinearLayout birthdayLayout; // 生日
	private LinearLayout emotionLayout; // 情感
	private LinearLayout activityLayout; // 活动区域
	private EmoticonsTextView signText; // 签名文字
	private HandyTextView birthdayText;// 生日显示
	private HandyTextView emotionText;// 情感显示
	private HandyTextView activityText;// 活动区域显示

	// (活动加入暂时没做)
	private LinearLayout feed4Layout; // 整个布局
	private LinearLayout activityJoinLayout; // 活动加入
	private LinearLayout releaseInfoLayout; // 发布信息
	private LinearLayout rootReleaseInfoLayout; // 发布信息整个布局，没有发布信息则隐藏
	private LinearLayout groupNumLayout; // 加入小组
	private LinearLayout rootGroupNumLayout; // 加入小组整个布局，如为0条则隐藏
	private LinearLayout schoolLayout; // 所在学校
	private HandyTextView activityJoinText; // 活动加入数目
	private HandyTextView releaseInfoText; // 发布条数
	private HandyTextView groupNumText;// 加入小组数目
	private HandyTextView schoolText;// 所在学校显示

	// 行业职业
	private LinearLayout feed5Layout;// 整个布局
	private LinearLayout educationalLayout; // 教育
	private LinearLayout specialtyLayout; // 专业
	private LinearLayout companyLayout; // 公司
	private LinearLayout industryLayout; // 行业
	private HandyTextView educationalText; // 教育(显示)
	private HandyTextView specialtyText; // 专业(显示)
	private HandyTextView companyText; // 公司(显示)
	private HandyTextView industryText; // 行业(显示)
	// 经济收入
	private LinearLayout feed6Layout; // 整个布局
	private LinearLayout officeLayout;// 职位
	private LinearLayout incomeLayout;// 年收入
	private LinearLayout homeLayout; // 家乡
	private LinearLayout registerTimeLayout; // 加入时间
	private HandyTextView officeText;// 职位(显示)
	private HandyTextView incomeText; // 年收入(显示)
	private HandyTextView homeText; // 家乡(显示)
	private HandyTextView registerTimeText; // 注册时间(显示)

	/**
	 * Label tables loaded from string-array resources in onCreate; profile fields store 1-based
	 * codes, so code n is shown as element n-1.
	 */
	private String[] emotionArray;// 情感
	private String[] industryArray; // 行业数组
	private String[] educationalArray;// 学历数组
	private String[] postArray;// 职务
	private String[] annualIncomeArray; // 年收入数组

	// 更多菜单
	ActionPopupWindow popupDialog;
	// 关注/取消关注请求
	FollowRequest followTask;
	/**
	 * Kept so requestResultSuccess can match a reply's seq against the sequence of the last follow
	 * or unfollow request sent; a newer click replaces the older task, and a reply to the replaced
	 * one is then ignored.
	 */
	FollowRequest unfollowTask;

	/* 底部布局 */
	private View bottomBar;
	private RelativeLayout chatLayout; // chat
	private RelativeLayout followLayout; // 关注
	private RelativeLayout unfollowLayout; // 取消关注
	private RelativeLayout addFriendLayout; // 添加朋友

	private UserPhotosViewTwoLine photosView; // 图片区

	private LinearLayout genderLayout;

	private ImageView genderIcon;

	private HandyTextView ageText;

	private HandyTextView constellationText;

	private HandyTextView distanceText;

	private HandyTextView timeText;

	// 1: 自己的资料, 2: 别人的资料
	private int viewMode = -1;

	/**
	 * The profile on screen; onCreate takes it from the launch extras or falls back to the
	 * signed-in user, and follow replies update its isAttention in place.
	 */
	User profileUser = null;

	// true once the server profile was shown
	boolean profileLoaded = false;

	/**
	 * bindUserInfo reads its fields directly, so it must be non-null before that call.
	 */
	UserOtherInfo otherInfo = null;

	/**
	 * Album URLs handed to photosView and to the image browser; onPhotoClick converts the list to
	 * an array, so it must be set before a photo can be tapped.
	 */
	ArrayList<String> photoUrls = null;
	/**
	 * Sequence number of the latest profile request, overwritten each time buildRequestUrl runs.
	 */
	String seq = null;

	/**
	 * Set after an add-friend request or a successful follow change; when the screen is left by
	 * the header button or back key, it makes MyMainActivity refresh.
	 */
	private Boolean needsRefresh = false;

	Boolean infoChanged = false;

	/**
	 * Builds the get_user URL: each param pair is appended with '?' before the first and '&'
	 * before the rest, then a fresh seq and the current user's access token are joined with '&'.
	 * Pairs follow HashMap iteration order, so {user_id=5, dstuser_id=7} may give
	 * ?dstuser_id=7&user_id=5&seq=...&access_token=.... Since only the first param opens the query
	 * with '?', params needs at least one entry.
	 */
	private String buildRequestUrl(HashMap<String, String> params) {
		// 服务器主机地址
		String HOST = "http://" + AppConfig.serverHost;
		// 当前的操作用户
		User user = JHDDataManager.getInstance().getUser();
		// 服务器请求地址
		String interfaceUrl = HOST + "/v1/user/get_user";

		// 补全服务器请求地址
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
		// 添加请求序号
		seq = SeqGenerator.generateSeq();
		// A null seq is left out of the URL, while the seq field still records it.
		if (seq != null) {
			buffer.append("&seq=" + seq);
		}
		// 添加身份验证
		if (user != null && user.access_token != null) {
			buffer.append("&access_token=");
			buffer.append(user.access_token);
		}
		// 返回拼接好的url
		return interfaceUrl + buffer.toString();

	}

	/**
	 * Opens the profile for the given User, stored as an extra under the same key onCreate reads
	 * back with getSerializable.
	 */
	public static void start(Context context, User user) {
		Intent intent = new Intent(context, UserProfileActivity.class);
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", user);
		context.startActivity(intent);
	}

	/**
	 * Lets other screens reload the current profile from the server without holding a reference to
	 * it; does nothing when no profile screen has been created.
	 */
	public static void refreshInstance() {
		if (instance != null) {
			instance.loadUserInfo();
		}
	}

	/**
	 * 自己和别人资料通用
	 */
	final void bindUserInfo() {
		// 标题显示
		String title = "";
		// Requires profileUser, otherInfo and the label arrays to be set, as onCreate arranges
		// before calling it. The title prefers the remark name over the nick; names over 10
		// characters are cut to 9 plus '...', so a 12-character nick shows its first 9 characters
		// then the dots.
		if (profileUser != null && profileUser.remarkMame != null) {
			title = profileUser.remarkMame.length() > 10 ? profileUser.remarkMame
					.substring(0, 9) + "..." : profileUser.remarkMame;
		} else if ((profileUser != null && profileUser.nick != null)) {
			title = profileUser.nick.length() > 10 ? profileUser.nick.substring(0, 9)
					+ "..." : profileUser.nick;
		}
		setHeaderTitle(title);

		// 背景图和图标设置
		if (profileUser.gender == 2) {
			// Gender code 2 gets the female background and icon; every other value falls to the
			// male style.
			genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
			genderIcon.setImageResource(R.drawable.ic_user_famale);
		} else {
			genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
			genderIcon.setImageResource(R.drawable.ic_user_male);
		}

		// 年龄设置
		if (profileUser.age != -1) {
			// A stored age wins; otherwise it is derived from the birthday timestamp, and with
			// neither the age shows 0.
			ageText.setText(profileUser.age + "");
		} else if (profileUser.birthday != -1) {
			// Whole days since birth divided by 365, plus one: a birthday 10,000 days ago gives 27
			// + 1 = 28. The result is written back to profileUser.age, so later binds take the
			// first branch.
			long now = System.currentTimeMillis();
			long d = now - profileUser.birthday;
			long days = d / (24 * 60 * 60 * 1000);
			profileUser.age = (int) (days / 365) + 1;
			ageText.setText(profileUser.age + "");
		} else {
			ageText.setText("0");
		}

		// 时间和距离设置
		if (viewMode == 1) {
			// 自己的资料没有时间和距离
			distanceText.setText("0km");
			// The own profile shows fixed placeholders instead of login time and distance.
			timeText.setText("0分钟前");
		} else {
			timeText.setText(Utils.getTipByTime(profileUser.login_time));
			// Distance is rounded to two decimals: 3.14159 becomes round(314.159) / 100.0 = 3.14,
			// shown as "3.14km".
			distanceText.setText(Math.round(profileUser.distance * 100.0) / 100.0 + "km");
		}

		// 星座设置
		if (profileUser.birthday != -1) {
			constellationText.setVisibility(View.VISIBLE);
			try {
				// java.sql.Date inherits the deprecated getMonth, which is zero-based, hence the
				// +1; getDate gives the day of the month.
				Date date = new Date(profileUser.birthday);
				int month = date.getMonth() + 1;
				int day = date.getDate();
				String astro[] = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
						"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
						"摩羯座" };
				// Each month has a cutoff day: days before it take astro[month-1], the rest
				// astro[month]. January 15 gives 15 < 20, so astro[0]; December 25 gives 25 >= 22,
				// so astro[12], which repeats the first sign so the year wraps around.
				int arr[] = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
				String contellationStr = month >= 0 && month < 13 ? astro[day < arr[month - 1] ? month - 1
						: month] : null;
				constellationText.setText(contellationStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			/*
			 * 当用户没有设置生日时，星座栏隐藏。 用INVISIBLE而不是GONE，保持其他控件对齐
			 */
			constellationText.setVisibility(View.INVISIBLE);
		}

		// The own and other profiles both take this count from otherInfo, which onCreate starts
		// empty.
		if (otherInfo.seftdynamicCount != -1) {
			personalNewsNumText.setText(otherInfo.seftdynamicCount + "");
		}

		// 用户照片设置
		if (otherInfo != null) {
			// 显示用户相册
			photosView.setPhotos(photoUrls);
		}

		// 显示基本信息
		feed2Layout.setVisibility(View.VISIBLE);
		// Each section below follows one pattern: show the section, clear somethingAdd, show each
		// row that has data and set the flag, then hide the whole section when no row was shown.
		boolean somethingAdd = false;

		// 个性签名
		if (profileUser.signature == null) {
			editSignLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			editSignLayout.setVisibility(View.VISIBLE);
			signText.setText(profileUser.signature);
		}

		// 生日
		if (profileUser.birthday == -1) {
			birthdayLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			birthdayLayout.setVisibility(View.VISIBLE);
			SimpleDateFormat format = new SimpleDateFormat(Utils.DATE_FORMAT);
			birthdayText.setText(format.format(profileUser.birthday));
		}

		// 情感
		if (profileUser.married == -1) {
			emotionLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			emotionLayout.setVisibility(View.VISIBLE);
			// Only codes 1..length pick a label, e.g. married = 2 shows emotionArray[1]; any other
			// value except -1 keeps the row visible with its text unchanged.
			if (profileUser.married > 0 && profileUser.married <= emotionArray.length) {
				emotionText.setText(emotionArray[profileUser.married - 1]);
			}
		}

		// 活动区域
		if (profileUser.currentArea == null
				|| TextUtils.isEmpty(profileUser.currentArea)) {
			activityLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			activityLayout.setVisibility(View.VISIBLE);
			activityText.setText(profileUser.currentArea);
		}

		// 如果基本信息都没有，则隐藏
		if (!somethingAdd) {
			feed2Layout.setVisibility(View.GONE);
		}

		// 活动加入\发布信息条数\加入小组个数\所在学校
		feed4Layout.setVisibility(View.VISIBLE);
		somethingAdd = false;

		// 活动加入暂时没做

		activityJoinLayout.setVisibility(View.GONE);

		// 发布条数
		if (otherInfo.releaseInfo == null
				|| TextUtils.isEmpty(otherInfo.releaseInfo)) {
			rootReleaseInfoLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			rootReleaseInfoLayout.setVisibility(View.VISIBLE);
			releaseInfoText.setText(otherInfo.releaseInfo);
		}

		// 加入小组数目
		if (otherInfo.groupNum == -1 || otherInfo.groupNum == 0) {
			// Both -1 and 0 hide the group row.
			rootGroupNumLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			rootGroupNumLayout.setVisibility(View.VISIBLE);
			groupNumText.setText(otherInfo.groupNum + "");
		}

		// The group row ends hidden whatever the count, while a positive count above still keeps
		// this section visible.
		rootGroupNumLayout.setVisibility(View.GONE);

		// 学校
		if (profileUser.school == null || TextUtils.isEmpty(profileUser.school)) {
			schoolLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			schoolLayout.setVisibility(View.VISIBLE);
			schoolText.setText(profileUser.school);
		}

		// 如果发布信息,加入小组,所在学校都没有,则隐藏
		if (!somethingAdd) {
			feed4Layout.setVisibility(View.GONE);
		}

		// 显示行业职业信息
		feed5Layout.setVisibility(View.VISIBLE);
		somethingAdd = false;

		// 学历
		if (profileUser.education == -1) {
			educationalLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			educationalLayout.setVisibility(View.VISIBLE);
			if (profileUser.education > 0 && profileUser.education <= educationalArray.length) {
				educationalText.setText(educationalArray[profileUser.education - 1]);
			}
		}

		// 专业
		if (profileUser.specialty == null || TextUtils.isEmpty(profileUser.specialty)) {
			specialtyLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			specialtyLayout.setVisibility(View.VISIBLE);
			specialtyText.setText(profileUser.specialty);
		}
		// 公司(别人的资料且设为保密时隐藏)
		if (profileUser.is_secret == 1 && viewMode == 2) {
			companyLayout.setVisibility(View.GONE);
		} else {
			if (profileUser.company == null || TextUtils.isEmpty(profileUser.company)) {
				companyLayout.setVisibility(View.GONE);
			} else {
				somethingAdd = true;
				companyLayout.setVisibility(View.VISIBLE);
				companyText.setText(profileUser.company);
			}
		}
		// 行业
		if (profileUser.industry_type != -1 && profileUser.industry_type > 0
				&& profileUser.industry_type <= industryArray.length) {
			somethingAdd = true;
			industryLayout.setVisibility(View.VISIBLE);
			industryText.setText(industryArray[profileUser.industry_type - 1]);
		} else {
			industryLayout.setVisibility(View.GONE);
		}

		// 如果学历、行业、专业、公司都不显示则隐藏
		if (!somethingAdd) {
			feed5Layout.setVisibility(View.GONE);
		}

		// 显示经济收入信息
		feed6Layout.setVisibility(View.VISIBLE);
		somethingAdd = false;

		// 职务
		if (profileUser.position == null || TextUtils.isEmpty(profileUser.position)) {
			officeLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			officeLayout.setVisibility(View.VISIBLE);
			officeText.setText(profileUser.position);
		}

		// 年收入
		if (profileUser.annualIncomeType == -1) {
			incomeLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			incomeLayout.setVisibility(View.VISIBLE);
			if (profileUser.annualIncomeType > 0
					&& profileUser.annualIncomeType <= annualIncomeArray.length) {
				incomeText.setText(annualIncomeArray[profileUser.annualIncomeType - 1]);
			}
		}

		// 家乡
		if (profileUser.nativePlace == null || TextUtils.isEmpty(profileUser.nativePlace)) {
			homeLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			homeLayout.setVisibility(View.VISIBLE);
			homeText.setText(profileUser.nativePlace);
		}

		// 注册时间
		if (profileUser.reg_time == -1) {
			registerTimeLayout.setVisibility(View.GONE);
		} else {
			somethingAdd = true;
			registerTimeLayout.setVisibility(View.VISIBLE);
			SimpleDateFormat format = new SimpleDateFormat(Utils.DATE_FORMAT);
			registerTimeText.setText(format.format(profileUser.reg_time));
		}

		// 如果职务收入\家乡\注册时间都不显示则隐藏
		if (!somethingAdd) {
			feed6Layout.setVisibility(View.GONE);
		}

		// 只有好友才显示"更多"按钮
		if (profileUser != null && profileUser.isFriend == 1) {
			// Only friends get the "more" header action; it is added here and never removed by
			// this method.
			setHeaderRightText(getResources().getString(R.string.more),
					new UserProfileShareClickListener(this));
		}
	}

	/**
	 * 初始化底部按钮
	 */
	private void initViews() {
		// Looks up the bottom bar and its four buttons and routes their clicks to onClick; it must
		// run before anything touches bottomBar or updateFollowButtons is called.
		bottomBar = findViewById(R.id.otherprofile_bottom);
		chatLayout = (RelativeLayout) findViewById(R.id.layout_chat);
		followLayout = (RelativeLayout) findViewById(R.id.layout_follow);
		followLayout.setOnClickListener(this);
		unfollowLayout = (RelativeLayout) findViewById(R.id.layout_unfollow);
		unfollowLayout.setOnClickListener(this);
		addFriendLayout = (RelativeLayout) findViewById(R.id.layout_add_friend);
		addFriendLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
	}

	/**
	 * 更新关注情况按钮
	 */
	final void updateFollowButtons() {

		// Three layouts: the own profile hides the whole bar; a friend gets chat, with unfollow
		// only when already followed and never follow; a non-friend gets add-friend plus unfollow
		// when isAttention is 1, or follow for any other value.
		if (viewMode == 1) {
			bottomBar.setVisibility(View.GONE);
		} else if (profileUser.isFriend == 1) {

			bottomBar.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setVisibility(View.GONE);

			unfollowLayout.setVisibility(View.GONE);
			followLayout.setVisibility(View.GONE);

			// 已关注
			if (profileUser.isAttention == 1) {
				unfollowLayout.setVisibility(View.VISIBLE);
				followLayout.setVisibility(View.GONE);
			}
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			addFriendLayout.setVisibility(View.VISIBLE);

			if (profileUser.isAttention == 1) {
				// 已关注没添加
				addFriendLayout.setVisibility(View.VISIBLE);
				unfollowLayout.setVisibility(View.VISIBLE);
				followLayout.setVisibility(View.GONE);
			} else {
				// 未添加未关注
				unfollowLayout.setVisibility(View.GONE);
				followLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 从网络更新数据 */
	private void loadUserInfo() {

		User tempUser = profileUser;

		// Nothing is requested without a profile or when its ID is -1.
		if (tempUser == null || tempUser.userID == -1) {
			return;
		}

		HttpUtils request = new HttpUtils();

		HashMap<String, String> params = new HashMap<String, String>();
		// user_id is the signed-in user held by the base activity and dstuser_id the profile being
		// viewed; without a signed-in user, a non-cancelable dialog with an exit listener is
		// shown, and the request below still goes out without user_id.
		if (user != null && user.userID != -1) {
			params.put("user_id", user.userID + "");
		} else {
			showConfirmDialog("账号信息出错，请退出重新登录！", "确定",
					new UserProfileExitListener(this)).setCancelable(false);
		}
		params.put("dstuser_id", tempUser.userID + "");
		String url = buildRequestUrl(params);

		// The reply is handled by UserProfileRequestCallback, not by this activity's
		// requestResultSuccess.
		request.send(HttpMethod.GET, url, new UserProfileRequestCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no data are dropped before the superclass sees them.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			return;
		}
		switch (requestCode) {
		// Both codes carry the new remark name in the "extras" string; a non-empty remark follows
		// the same 10/9 cut as bindUserInfo, while an empty one falls back to the nick, shown
		// uncut.
		case 1001:
		case 1002:
			// 更新user对象中备注名的值
			profileUser.remarkMame = data
					.getStringExtra("extras");
			// 更新标题
			String title = "";
			if (profileUser.remarkMame != null && !TextUtils.isEmpty(profileUser.remarkMame)) {
				title = profileUser.remarkMame.length() > 10 ? profileUser.remarkMame
						.substring(0, 9) + "..." : profileUser.remarkMame;
			} else {
				title = profileUser.nick;
			}
			setHeaderTitle(title);
			break;

		default:
			break;
		}

	}

	/**
	 * 当前Activity自定义的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 聊天
		case R.id.layout_chat:
			// With no profile the chat button does nothing; otherwise the profile goes through
			// Utils.userTocontact before the chat opens.
			if (profileUser != null) {
				Utils.userTocontact(profileUser);
				ChatActivity.start(this, String.valueOf(profileUser.userID), 1);
			}
			break;
		// 添加朋友
		case R.id.layout_add_friend:
			// needsRefresh is set at once, without waiting for the friend request's reply.
			new AddFriendTask(context, String.valueOf(profileUser.userID), "").send();
			needsRefresh = true;
			break;
		// 关注
		case R.id.layout_follow:
			// The follow and unfollow buttons behave alike: each chooses by the current
			// isAttention, so a button that no longer matches the state still sends the request
			// that does. A true third argument builds the unfollow request; its result arrives in
			// requestResultSuccess.
			if (profileUser.isAttention == 1) {// 已关注
				unfollowTask = new FollowRequest(this, new long[] { profileUser.userID }, true);
				unfollowTask.execute(unfollowTask.method);
			} else {
				followTask = new FollowRequest(this, new long[] { profileUser.userID }, false);
				followTask.execute(followTask.method);
			}
			break;
		// 取消关注
		case R.id.layout_unfollow:
			if (profileUser.isAttention == 1) {// 已关注
				unfollowTask = new FollowRequest(this, new long[] { profileUser.userID }, true);
				unfollowTask.execute(unfollowTask.method);
			} else {
				followTask = new FollowRequest(this, new long[] { profileUser.userID }, false);
				followTask.execute(followTask.method);
			}
			break;
		// Passes the profile under the same extra key used to launch this screen.
		case R.id.layout_release_info:// 发布条数
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.selrelio.solmevex.EXTRA_INFO1", profileUser);
			openActivityWithExtras(MyProposeActivity.class, bundle);
			break;
		case R.id.profile_tv_personal_news_layout:// 个人动态: my own open with "add" and lead back here
			Intent news = new Intent(this, SelfDynamicListActivity.class);
			// An empty SelfDynamic is sent when otherInfo has none, so the extra is never null;
			// the type extra is 123 for the own profile and 0 otherwise.
			news.putExtra("SelfDynamic", otherInfo.selfdynamic != null ? otherInfo.selfdynamic : new SelfDynamic());
			news.putExtra("type", viewMode == 1 ? 123 : 0);
			startActivity(news);
			if (viewMode == 1) {
				finish();
			}
			break;
		case R.id.layout_group_num:// 加入小组数
			// Opens the group list without any extra naming this profile.
			openActivity(GroupListActivity.class);
			break;
		case R.id.remark:
			// The popup menu is dismissed and dropped first so it is not left showing over the
			// next screen.
			if (popupDialog != null) {
				popupDialog.dismiss();
				popupDialog = null;
			}
			if (profileUser != null) {
				RemarkActivity.start(this, profileUser.nick, profileUser.remarkMame, String.valueOf(profileUser.userID));
			}
			break;
		case R.id.delete_friend:
			if (popupDialog != null) {
				popupDialog.dismiss();
				popupDialog = null;
			}
			if (profileUser != null) {
				// Deletion is handed to ContactApi with the profile ID; this screen's state and
				// buttons are not changed here.
				ContactApi.deleteFriend(this, String.valueOf(profileUser.userID));
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 当顶部左边按钮被点击时调用
	 */
	@Override
	public void onClickLeft(View v) {
		// Leaving through the header button or the back key refreshes the main screen only after a
		// friend or follow change.
		if (needsRefresh) {
			MyMainActivity.refreshCurrent();
		}
		Utils.hideKeyboard(this);
		finish();
	}

	/**
	 * 初始化页面布局，并读取启动时传递的Extras数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绑定布局
		setContentView(R.layout.activity_user_profile);

		// 获取传递的数据
		Bundle extras = getIntent().getExtras();
		// The extra's User decides the mode: the signed-in user's ID means own (1), anything else
		// other (2); with no extras or no User in them, the signed-in user is shown as own.
		if (extras != null) {
			profileUser = (User) extras.getSerializable(
					"com.selrelio.solmevex.EXTRA_INFO1");
			if (profileUser != null) {
				if (user != null && profileUser.userID == user.userID) {
					viewMode = 1;
				} else {
					viewMode = 2;
				}
			} else {
				profileUser = JHDDataManager.getInstance().getUser();
				viewMode = 1;
			}
		} else {
			profileUser = JHDDataManager.getInstance().getUser();
			viewMode = 1;
		}
		String title = "";
		if (profileUser != null && profileUser.remarkMame != null) {
			// This first title allows 8 characters and cuts longer names to 6 plus '...';
			// bindUserInfo then replaces it using its own 10/9 rule.
			title = profileUser.remarkMame.length() > 8 ? profileUser.remarkMame
					.substring(0, 6) + "..." : profileUser.remarkMame;
		} else if ((profileUser != null && profileUser.nick != null)) {
			title = profileUser.nick.length() > 8 ? profileUser.nick.substring(0, 6)
					+ "..." : profileUser.nick;
		}
		setHeaderTitle(title);

		photosView = (UserPhotosViewTwoLine) findViewById(R.id.otherprofile_upv_photos);

		genderLayout = (LinearLayout) findViewById(R.id.otherprofile_layout_gender);
		genderIcon = (ImageView) findViewById(R.id.otherprofile_iv_gender);
		ageText = (HandyTextView) findViewById(R.id.otherprofile_htv_age);
		constellationText = (HandyTextView) findViewById(R.id.otherprofile_htv_constellation);
		distanceText = (HandyTextView) findViewById(R.id.otherprofile_htv_distance);
		timeText = (HandyTextView) findViewById(R.id.otherprofile_htv_time);

		// 我的界面
		feed1Layout = (LinearLayout) findViewById(R.id.layout_feed1);
		feed1Layout.setOnClickListener(this);
		personalNewsLayout = (LinearLayout) findViewById(R.id.profile_tv_personal_news_layout);
		personalNewsLayout.setOnClickListener(this);
		personalNewsImage = (ImageView) findViewById(R.id.profile_iv_personal_news_img);
		personalNewsText = (HandyTextView) findViewById(R.id.profile_tv_personal_news);
		personalNewsNumText = (HandyTextView) findViewById(R.id.profile_tv_personal_news_num);

		// 基本信息
		feed2Layout = (LinearLayout) findViewById(R.id.layout_feed2);
		editSignLayout = (LinearLayout) findViewById(R.id.layout_editsign);
		birthdayLayout = (LinearLayout) findViewById(R.id.layout_birthday);
		emotionLayout = (LinearLayout) findViewById(R.id.layout_emotion);
		activityLayout = (LinearLayout) findViewById(R.id.layout_activity);
		signText = (EmoticonsTextView) findViewById(R.id.profile_tv_sign);
		birthdayText = (HandyTextView) findViewById(R.id.profile_tv_birthday);
		emotionText = (HandyTextView) findViewById(R.id.profile_tv_emotion);
		activityText = (HandyTextView) findViewById(R.id.profile_tv_activity);

		// 活动加入\发布信息条数\加入小组个数\所在学校
		feed4Layout = (LinearLayout) findViewById(R.id.layout_feed4);
		activityJoinLayout = (LinearLayout) findViewById(R.id.layout_activity_join);
		releaseInfoLayout = (LinearLayout) findViewById(R.id.layout_release_info);
		rootReleaseInfoLayout = (LinearLayout) findViewById(R.id.root_release_info);
		groupNumLayout = (LinearLayout) findViewById(R.id.layout_group_num);
		rootGroupNumLayout = (LinearLayout) findViewById(R.id.root_group_num);
		schoolLayout = (LinearLayout) findViewById(R.id.layout_school);
		activityJoinText = (HandyTextView) findViewById(R.id.profile_tv_activity_join);
		releaseInfoText = (HandyTextView) findViewById(R.id.profile_tv_release_info);
		groupNumText = (HandyTextView) findViewById(R.id.profile_tv_group_num);
		schoolText = (HandyTextView) findViewById(R.id.profile_tv_school);

		// 行业职业
		feed5Layout = (LinearLayout) findViewById(R.id.layout_feed5);
		educationalLayout = (LinearLayout) findViewById(R.id.layout_educational);
		specialtyLayout = (LinearLayout) findViewById(R.id.layout_specialty);
		companyLayout = (LinearLayout) findViewById(R.id.layout_company);
		industryLayout = (LinearLayout) findViewById(R.id.layout_industry);

		// 行业职业=>显示
		educationalText = (HandyTextView) findViewById(R.id.profile_tv_educational);
		specialtyText = (HandyTextView) findViewById(R.id.profile_tv_specialty);
		companyText = (HandyTextView) findViewById(R.id.profile_tv_company);
		industryText = (HandyTextView) findViewById(R.id.profile_tv_industry);

		// 经济收入
		feed6Layout = (LinearLayout) findViewById(R.id.layout_feed6);
		// 职务布局
		officeLayout = (LinearLayout) findViewById(R.id.layout_office);
		// 年收入布局
		incomeLayout = (LinearLayout) findViewById(R.id.layout_income);
		// 家乡布局
		homeLayout = (LinearLayout) findViewById(R.id.layout_home);
		// 注册时间布局
		registerTimeLayout = (LinearLayout) findViewById(R.id.layout_register_time);

		// 经济收入=>显示
		officeText = (HandyTextView) findViewById(R.id.profile_tv_office);
		incomeText = (HandyTextView) findViewById(R.id.profile_tv_income);
		homeText = (HandyTextView) findViewById(R.id.profile_tv_home);
		registerTimeText = (HandyTextView) findViewById(R.id.profile_tv_register_time);

		/* 数据加载 */
		// 初始化底部按钮
		initViews();

		// The own profile gets an edit action in the header and no bottom bar.
		if (viewMode == 1) {
			// 设置右边按钮为编辑
			setHeaderRightText("编辑", new UserProfileEditClickListener(this));
			// 自己的资料隐藏底部
			bottomBar.setVisibility(View.GONE);
		}

		/* 数据初始化 */
		if (otherInfo == null) {
			// bindUserInfo runs next on local data only, so an empty extra-info object stands in
			// until the server reply.
			otherInfo = new UserOtherInfo();
		}

		// 行业数组
		industryArray = UserProfileActivity.this.getResources().getStringArray(
				R.array.industry_array);
		// 学历数组
		educationalArray = UserProfileActivity.this.getResources()
				.getStringArray(R.array.educational_array);
		// 情感
		emotionArray = UserProfileActivity.this.getResources().getStringArray(
				R.array.emotion_status);
		// 职务数组
		postArray = UserProfileActivity.this.getResources().getStringArray(
				R.array.post_array);
		// 年收入
		annualIncomeArray = UserProfileActivity.this.getResources().getStringArray(
				R.array.annual_income);

		// 先显示本地信息
		bindUserInfo();

		// 点击监听
		photosView.setOnPhotoClickListener(this);
		// Rows that open other screens are wired here, after the first bind.
		groupNumLayout.setOnClickListener(this);
		releaseInfoLayout.setOnClickListener(this);

		// Looks up and wires the bottom buttons again; findViewById returns the same views, so the
		// listeners are simply set once more.
		initViews();
		// 去网络加载
		loadUserInfo();
		
		// instance is set last, after the load request has been sent.
		instance = this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// a profile opened from this one took instance; back in front, this is the one refreshInstance() reloads
		instance = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the header's left button; any other key returns false here without
		// reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickLeft(null);
			return true;
		}
		return false;
	}

	@Override
	public void onPhotoClick(View v, int position) {
		// Sends the tapped index under EXTRA_INFO2 and all album URLs as a String array under
		// EXTRA_INFO1; photoUrls must be non-null at this point.
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", position);
		String[] photoArray = new String[photoUrls.size()];
		photoUrls.toArray(photoArray);
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", photoArray);
		startActivity(intent);
	}

	@Override
	public void onPhotoLongClick() {

	}

	/**
	 * Request progress is not shown.
	 */
	@Override
	public void requestLoading(long total, long current, boolean isUploading) {
	}

	/**
	 * A failed follow request leaves isAttention and the buttons unchanged and shows nothing.
	 */
	@Override
	public void requestResultFailure(HttpException error, String errorMessage) {

	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		// Only replies with resultCode 0 are handled, and only when their seq equals the sequence
		// of the last follow or unfollow task; any other reply is ignored here.
		Result result = new Result();
		try {
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0) {
				if (followTask != null && result.seq.equals(followTask.sequence)) {
					Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
					// isAttention becomes 1 after following and 2 after unfollowing, and
					// updateFollowButtons redraws the bar from it; since 2 is not 1, a non-friend
					// gets the follow button back.
					profileUser.isAttention = 1;
					updateFollowButtons();
					needsRefresh = true;
				} else if (unfollowTask != null
						&& result.seq.equals(unfollowTask.sequence)) {
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
					profileUser.isAttention = 2;
					updateFollowButtons();
					needsRefresh = true;
				}
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is logged and otherwise ignored.
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is shown when a request starts.
	 */
	@Override
	public void requestStart() {
	}
}
