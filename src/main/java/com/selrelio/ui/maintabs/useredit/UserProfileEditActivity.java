/*
 * Shows a user's profile with an album grid and lets each editable field be changed in its own
 * child activity. onClick launches an editor with a request code, and onActivityResult writes the
 * returned value into both the matching view and editedUser, a working copy of the incoming user.
 * Gallery or camera picks go through optional cropping, then uploadPhoto, while submitProfile
 * builds the URL from requestType and sends the request. infoChanged and photoChanged decide, on
 * back or a left header click, whether to ask before leaving or to refresh other screens.
 */
package com.selrelio.ui.maintabs.useredit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.User;
import com.selrelio.entity.UserOtherInfo;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.ImageBrowserForUserHeadActivity;
import com.selrelio.ui.activitys.auth.AdvancedAuthEditActivity;
import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.maintabs.FirstActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.ui.view.PhotoClickListener;
import com.selrelio.ui.view.UserPhotosViewTwoLine;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PhotoUtils;
import com.selrelio.utils.Utils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.entity.ByteArrayEntity;

public class UserProfileEditActivity extends BaseActivity implements View.OnClickListener, PhotoClickListener {

	private LinearLayout emotionLayout;
	private LinearLayout schoolLayout;
	private HandyTextView nickText;
	private EmoticonsTextView signText;
	private HandyTextView birthdayText;
	private HandyTextView emotionText;
	private HandyTextView schoolText;
	private LinearLayout industryLayout;
	private LinearLayout activityLayout;
	private LinearLayout homeLayout;
	private HandyTextView industryText;
	private HandyTextView activityText;
	private HandyTextView homeText;
	private User userInfo;
	/**
	 * Working copy filled from userInfo in onCreate and updated from editor results. Results 4004
	 * and 4005 replace it entirely with the object the child activity returns.
	 */
	User editedUser;
	private String[] industryNames;
	private String[] educationNames;
	private String[] emotionStatuses;
	BaseDialog loadingDialog;
	private ImagePickPopup photoPopup;
	PhotoRequest profileRequest;
	int pendingFlag;
	// 编辑状态:1可以编辑 0 不可编辑
	private int editMode;
	UserPhotosViewTwoLine photosView;

	// 头象上方的控件
	private LinearLayout genderLayout;
	private ImageView genderImage;
	private HandyTextView ageText;
	private HandyTextView constellationText;
	private HandyTextView distanceText;
	private HandyTextView timeText;
	private LinearLayout nickLayout;
	private LinearLayout feedLayout;
	private LinearLayout signLayout;
	private LinearLayout birthdayLayout;
	/**
	 * Album image URLs shown in the grid. addPhotoPlaceholder follows them only while fewer than 8
	 * URLs are held, so a full album of 8 shows no add tile.
	 */
	ArrayList<String> photoUrls = new ArrayList<String>();
	/**
	 * Marker URL for the add tile. onPhotoClick compares against it by string equality to tell the
	 * tile from a real photo.
	 */
	String addPhotoPlaceholder = "drawable://" + R.drawable.gridview_addpic;
	/**
	 * Camera output path returned by PhotoUtils.takePicture. It is read and then cleared when
	 * result 7001 comes back.
	 */
	private String tempPhotoPath = null;
	private Bitmap cachedBitmap = null;
	private String pendingPath = null;
	private File tempFile = null;
	private String requestSeq = null;

	/**
	 * Selects the endpoint in buildUrl: 9991 adds photos, 9992 deletes them, and 9993 updates the
	 * head image and is sent as PUT. With -1, only the host is used.
	 */
	int requestType = -1;
	UserOtherInfo otherInfo = null;
	/**
	 * Set when a gallery or camera pick starts. On leaving without field edits, it triggers a
	 * refresh of the profile, first and own-profile screens.
	 */
	private Boolean photoChanged = false;
	/**
	 * Set as soon as any field editor is opened, even if that editor is cancelled, so leaving
	 * afterwards always asks for confirmation.
	 */
	private Boolean infoChanged = false;
	Handler handler;

	public UserProfileEditActivity() {
		super();
		// Created in the constructor, so the handler exists before onCreate runs.
		handler = new UserProfileEditHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile_edit);
		Bundle args = getIntent().getExtras();
		if (args != null) {
			// The user passed in is required, because later steps of onCreate read its fields
			// without a null check.
			userInfo = (User) args.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
			if (userInfo != null && userInfo.nick != null) {
				String msg = null;
				if (userInfo != null && userInfo.nick != null) {
					// Nicks over 8 characters become their first 6 plus an ellipsis here. The
					// title is set again further down using the 10-character rule.
					if (userInfo.nick.length() > 8)
						msg = userInfo.nick.substring(0, 6) + "...";
					else
						msg = userInfo.nick;
				}
				setHeaderTitle(msg);
			}
			// The value 1 enables editing: only then is the save button added and distance and
			// time set to zero.
			editMode = args.getInt("com.selrelio.solmevex.EXTRA_INFO2");
			otherInfo = (UserOtherInfo) args.getSerializable("com.selrelio.solmevex.EXTRA_INFO3");
			// Rebuilds the grid list from the album, so each photo's imageUrl keeps the album's
			// order.
			if (otherInfo != null && otherInfo.album != null) {
				if (this.photoUrls == null) {
					this.photoUrls = new ArrayList<String>();
				} else {
					this.photoUrls.clear();
				}
				for (int i = 0; i < otherInfo.album.size(); i++) {
					photoUrls.add(otherInfo.album.get(i).imageUrl);
				}
			}
		}
		if (this.photoUrls == null) {
			this.photoUrls = new ArrayList<String>();
		}
		// The add tile goes after the real photos and only while there is room: 5 photos give 6
		// tiles, and 8 photos give 8.
		if (photoUrls.size() < 8) {
			photoUrls.add(addPhotoPlaceholder);
		}

		photosView = (UserPhotosViewTwoLine) findViewById(R.id.otherprofile_upv_photos);

		genderLayout = (LinearLayout) findViewById(R.id.otherprofile_layout_gender);
		genderImage = (ImageView) findViewById(R.id.otherprofile_iv_gender);
		ageText = (HandyTextView) findViewById(R.id.otherprofile_htv_age);
		constellationText = (HandyTextView) findViewById(R.id.otherprofile_htv_constellation);
		distanceText = (HandyTextView) findViewById(R.id.otherprofile_htv_distance);
		timeText = (HandyTextView) findViewById(R.id.otherprofile_htv_time);

		feedLayout = (LinearLayout) findViewById(R.id.layout_feed1);
		nickLayout = (LinearLayout) findViewById(R.id.layout_nick);
		signLayout = (LinearLayout) findViewById(R.id.layout_editsign);
		birthdayLayout = (LinearLayout) findViewById(R.id.layout_birthday);
		emotionLayout = (LinearLayout) findViewById(R.id.layout_emotion);
		schoolLayout = (LinearLayout) findViewById(R.id.layout_school);

		nickText = (HandyTextView) findViewById(R.id.profile_tv_nick);
		schoolText = (HandyTextView) findViewById(R.id.profile_tv_school);
		signText = (EmoticonsTextView) findViewById(R.id.profile_tv_sign);
		birthdayText = (HandyTextView) findViewById(R.id.profile_tv_birthday);
		emotionText = (HandyTextView) findViewById(R.id.profile_tv_emotion);
		industryLayout = (LinearLayout) findViewById(R.id.layout_industry);
		industryText = (HandyTextView) findViewById(R.id.profile_tv_industry);
		activityLayout = (LinearLayout) findViewById(R.id.layout_activity);
		activityText = (HandyTextView) findViewById(R.id.profile_tv_activity);
		homeLayout = (LinearLayout) findViewById(R.id.layout_home);
		homeText = (HandyTextView) findViewById(R.id.profile_tv_home);
		if (editMode == 1) {
			setHeaderRightText("保存", new SaveProfileClickListener(this));
		}

		industryNames = getResources().getStringArray(R.array.industry_array);
		educationNames = getResources().getStringArray(R.array.educational_array);
		emotionStatuses = getResources().getStringArray(R.array.emotion_status);

		// Only the listed fields are copied, so userInfo stays unchanged while edits accumulate in
		// editedUser.
		if (editedUser == null) {
			editedUser = new User();
		}

		editedUser.signature = userInfo.signature;
		editedUser.birthday = userInfo.birthday;
		editedUser.married = userInfo.married;
		editedUser.school = userInfo.school;
		editedUser.education = userInfo.education;
		editedUser.specialty = userInfo.specialty;
		editedUser.is_inschool = userInfo.is_inschool;
		editedUser.company = userInfo.company;
		editedUser.industry_type = userInfo.industry_type;
		editedUser.position = userInfo.position;
		editedUser.annualIncomeType = userInfo.annualIncomeType;
		editedUser.currentArea = userInfo.currentArea;
		editedUser.nativePlace = userInfo.nativePlace;
		editedUser.age = userInfo.age;
		editedUser.nick = userInfo.nick;
		editedUser.is_secret = userInfo.is_secret;

		photoPopup = new ImagePickPopup(UserProfileEditActivity.this, this);
		loadingDialog = new BaseDialog(UserProfileEditActivity.this);
		// 显示昵称
		String msg = null;
		if (userInfo != null && userInfo.nick != null) {
			// Titles longer than 10 characters become the first 9 plus an ellipsis, so a
			// 12-character nick shows 9 characters and "...".
			if (userInfo.nick.length() > 10)
				msg = userInfo.nick.substring(0, 9) + "...";
			else
				msg = userInfo.nick;
		}
		setHeaderTitle(msg);

		photosView.setPhotos(photoUrls);
		// Gender 2 selects the female badge; every other value gets the male one.
		if (userInfo.gender == 2) {
			genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
			genderImage.setImageResource(R.drawable.ic_user_famale);
		} else {
			genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
			genderImage.setImageResource(R.drawable.ic_user_male);
		}

		ageText.setText(userInfo.age + "");
		if (editMode == 1) {
			distanceText.setText("0km");
			timeText.setText("0分钟前");
		}
		// A birthday of -1 means unknown: the constellation is hidden and the date text is left
		// empty.
		if (userInfo.birthday != -1) {
			try {
				Date birth = new Date(userInfo.birthday);
				// java.sql.Date extends java.util.Date, so the deprecated 0-based getMonth
				// applies, and adding 1 gives months 1 to 12 for indexing the end-day table.
				int month = birth.getMonth() + 1;
				int date = birth.getDate();
				String[] strConstellation = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
						"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
				// Each entry is the day of the month on which that month's sign begins, so an
				// earlier date steps the index back one. For 15 March, month is 3 and 15 < 21,
				// giving index 2. For 25 December, 25 is not below 22, giving index 12, the
				// thirteenth name, which repeats index 0.
				int[] arrConstellationEnd = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22,
						22 };
				// getConstellation
				if (date < arrConstellationEnd[month - 1]) {
					month--;
				}
				String constellation = (month >= 0 && month < 13) ? strConstellation[month] : null;
				constellationText.setText(constellation);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			constellationText.setVisibility(View.INVISIBLE);
		}

		if (userInfo.nick == null) {
			nickText.setText("");
		} else {
			nickText.setText(userInfo.nick);
		}

		if (userInfo.signature == null) {
			signText.setText("");
		} else {
			signText.setText(userInfo.signature);
		}

		if (userInfo.birthday == -1) {
			birthdayText.setText("");
		} else {
			SimpleDateFormat format = new SimpleDateFormat(Utils.DATE_FORMAT);
			birthdayText.setText(format.format(userInfo.birthday));
		}

		// married is a 1-based index into emotion_status; 0 or out-of-range values leave the text
		// as laid out.
		if (userInfo.married > 0 && userInfo.married <= emotionStatuses.length) {
			emotionText.setText(emotionStatuses[userInfo.married - 1]);
		}

		if (userInfo.school == null) {
			schoolText.setText("");
		} else {
			schoolText.setText(userInfo.school);
		}

		// industry_type is 1-based like married. -1 empties the text, and other out-of-range
		// values leave it untouched.
		if (userInfo.industry_type == -1) {
			industryText.setText("");
		} else if (userInfo.industry_type > 0
				&& userInfo.industry_type <= industryNames.length) {
			industryText.setText(industryNames[userInfo.industry_type - 1]);
		}

		if (userInfo.currentArea == null) {
			activityText.setText("");
		} else {
			activityText.setText(userInfo.currentArea);
		}

		if (userInfo.nativePlace == null) {
			homeText.setText("");
		} else {
			homeText.setText(userInfo.nativePlace);
		}

		// All these rows route through onClick, which tells them apart by view id.
		photosView.setOnPhotoClickListener(this);
		signLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		emotionLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
	}

	/**
	 * Appends each map entry as key=value after "?" or "&", then a fresh seq from SeqGenerator,
	 * then the logged-in user's access_token when present. The map needs at least one entry, since
	 * the parameter buffer is created only inside the loop; submitProfile always puts user_id. For
	 * example, type 9991 with user_id 42 gives host +
	 * /v1/photos/add_photos?user_id=42&seq=…&access_token=….
	 */
	private String buildUrl(HashMap<String, String> params) {
		String url = "http://" + AppConfig.serverHost;
		User loginUser = JHDDataManager.getInstance().getUser();

		if (this.requestType == 9991) {
			url += "/v1/photos/add_photos";
		} else if (this.requestType == 9992) {
			url += "/v1/photos/delete_photos";
		} else if (this.requestType == 9993) {
			url += "/v1/user/update_head_image";
		}

		StringBuffer sbParams = null;
		Set<String> keysSet = params.keySet();
		for (String key : keysSet) {
			String value = params.get(key);
			if (sbParams == null) {
				sbParams = new StringBuffer();
				sbParams.append("?");
			} else {
				sbParams.append("&");
			}
			sbParams.append(key);
			sbParams.append("=");
			sbParams.append(value);
		}
		// The seq is kept in requestSeq and is overwritten on every call.
		this.requestSeq = SeqGenerator.generateSeq();
		if (requestSeq != null) {
			sbParams.append("&seq=" + requestSeq);
		}
		if (loginUser != null && loginUser.access_token != null) {
			sbParams.append("&access_token=");
			sbParams.append(loginUser.access_token);
		}
		url += sbParams.toString();
		return url;
	}

	// 上传选中的照片
	private void uploadPhoto(String photoPath) {
		// A null path is ignored, and no dialog appears in that case.
		if (photoPath != null) {
			loadingDialog.show();
			FileDownload_Upload.uploadFile(photoPath, true, false,
					new UploadFinishListener(this));
		}
	}

	@Override
	public final void onPhotoClick(View v, int position) {
		// The add tile opens the pick popup at the bottom of the screen. A real photo opens the
		// browser with its position and the album, and result 4006 brings back the album, possibly
		// changed.
		if (photoUrls.get(position).equals(addPhotoPlaceholder)) {
			photoPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			Intent intent = new Intent(UserProfileEditActivity.this,
					ImageBrowserForUserHeadActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", position);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", otherInfo.album);
			startActivityForResult(intent, 4006);
		}
	}

	protected final void submitProfile(PhotoRequest req) {
		final HttpUtils request = new HttpUtils();
		HashMap<String, String> httpParams = new HashMap<String, String>();
		RequestParams requestParams = new RequestParams();

		// user comes from the base activity. A missing user or a userID of -1 ends the request
		// early, closing the loading dialog if it is showing.
		if (user == null || user.userID == -1) {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			showToastMessage("账号异常，请检查！");
			return;
		}

		// 设置请求参数
		httpParams.put("user_id", user.userID + "");
		req.userId = user.userID;
		loadingDialog.show();
		// 设置请求包
		HttpMethod httpMethod = HttpMethod.POST;
		// The body is the text form of req.buildParams(), sent as raw bytes. requestType must be
		// set before this call, because it picks both the URL and the method.
		byte[] bytes = req.buildParams().toString().getBytes();
		if (bytes != null) {
			requestParams.setBodyEntity(new ByteArrayEntity(bytes));
			String url = this.buildUrl(httpParams);
			if (this.requestType == 9993) {
				httpMethod = HttpMethod.PUT;
			}
			request.send(httpMethod, url, requestParams,
					new ProfileImageCallback(this));
		}
	}

	/**
	 * The photo is stored; the next request adds it to the album.
	 */
	final void onFileUploaded() {
		requestType = 9991;
	}

	final void onUploadFailed() {
		showToastMessage("上传照片失败");
	}

	@Override
	public final void onPhotoLongClick() {
		photoUrls.size();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 7001 reads tempPhotoPath instead of data, so it is let through when data is null. Every
		// other code returns early without data.
		if (data == null && requestCode != 7001) {
			return;
		}
		if (editedUser == null) {
			editedUser = new User();
		}
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 5:// 昵称
			String nick = data.getStringExtra("content");
			if (nick != null && !nick.equals("")) {
				nickText.setText(nick);
				editedUser.nick = nick;
				String msg = null;
				msg = nick;
				if (nick != null) {
					// Same header rule as onCreate: over 10 characters keeps the first 9 plus an
					// ellipsis. An empty or missing nick changes nothing.
					if (nick.length() > 10) {
						msg = nick.substring(0, 9) + "...";
					}
				}
				this.setHeaderTitle(msg);
			}
			break;
		case 2:// 签名
			String sign = data.getStringExtra("content");
			if (sign != null) {
				signText.setText(sign);
				editedUser.signature = sign;
			}
			break;
		case 3:// 当前
			String current = data.getStringExtra("content");
			if (current != null) {
				activityText.setText(current);
				editedUser.currentArea = current;
			}
			break;
		case 4:// 家乡
			String home = data.getStringExtra("content");
			if (home != null) {
				homeText.setText(home);
				editedUser.nativePlace = home;
			}
			break;
		// 年龄
		case 4001:
			// Age is whole days divided by 365, ignoring leap days: a birthday 10,000 days ago
			// gives 10000 / 365 = 27.
			long time = data.getLongExtra("com.selrelio.solmevex.EXTRA_INFO1", -1);
			SimpleDateFormat format = new SimpleDateFormat(Utils.DATE_FORMAT);
			birthdayText.setText(format.format(time));
			editedUser.birthday = time;
			long dTime = System.currentTimeMillis() - time;
			editedUser.age = (int) (dTime / 86400000L / 365);
			ageText.setText(editedUser.age + "");
			break;
		// 情感
		case 4002:
			int pos = data.getIntExtra("com.selrelio.solmevex.EXTRA_INFO1", -1);
			// The label changes only for values 1 to n, but married is stored even when pos is -1
			// from a missing extra.
			if (pos > 0 && pos <= emotionStatuses.length) {
				emotionText.setText(emotionStatuses[pos - 1]);
			}
			editedUser.married = pos;
			break;
		// 学校
		case 4004:
			// The school editor returns a whole User, which replaces editedUser rather than
			// merging into it.
			editedUser = (User) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
			schoolText.setText(editedUser.school);
			break;
		// 行业
		case 4005:
			editedUser = (User) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
			if (editedUser.industry_type > 0
					&& editedUser.industry_type <= industryNames.length) {
				industryText.setText(industryNames[editedUser.industry_type - 1]);
			}
			break;
		case 4006:
			ArrayList photos = (ArrayList) data
					.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
			// An empty or missing list leaves the album and grid as they were. Otherwise the grid
			// list is rebuilt, with the add tile added as in onCreate.
			if (photos != null && photos.size() > 0) {
				otherInfo.album = photos;
				if (photoUrls == null) {
					photoUrls = new ArrayList<String>();
				} else {
					photoUrls.clear();
				}
				for (int i = 0; i < otherInfo.album.size(); i++) {
					photoUrls.add(otherInfo.album.get(i).imageUrl);
				}
				if (photoUrls.size() < 8) {
					photoUrls.add(addPhotoPlaceholder);
				}
				photosView.setPhotos(photoUrls);
			}
			break;
		case 7000:// 处理选择照片的逻辑
			if (data != null && resultCode == Activity.RESULT_OK) {
				Uri mImageCaptureUri = data.getData();

				if (mImageCaptureUri != null) {
					if (!FileUtils.isSdcardExist()) {
						showToastMessage("SD卡不可用,请检查");

					} else {
						String filePath = null;
						// Resolves the picked Uri to a file path through the MediaStore DATA
						// column. Large images are passed to PhotoUtils.cropPhoto; smaller ones
						// are uploaded directly.
						Cursor cursor = managedQuery(mImageCaptureUri,
								new String[] { MediaStore.Images.Media.DATA }, null, null,
								null);
						if (cursor != null) {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							if (cursor.getCount() > 0 && cursor.moveToFirst()) {
								filePath = cursor.getString(column_index);
								boolean islarger = PhotoUtils.bitmapIsLarge(filePath);
								// 对图片进行裁剪
								if (islarger) {
									// 打开 裁剪
									PhotoUtils.cropPhoto(UserProfileEditActivity.this,
											this, filePath);
								} else {
									if (filePath != null) {
										uploadPhoto(filePath);
									}
								}
							}
						}
					}
				}
			}
			break;
		case 7001:// 处理网拍照页面返回的事件
			// The path is cleared whatever the result, so a later camera result cannot reuse an
			// old file.
			if (resultCode == Activity.RESULT_OK && tempPhotoPath != null) {
				PhotoUtils.cropPhoto(UserProfileEditActivity.this, this, tempPhotoPath);
			}
			tempPhotoPath = null;
			break;
		case 7002:// 处理网裁剪页面返回的事件
			if (resultCode == Activity.RESULT_OK && data != null) {
				String filePath = data.getStringExtra("path");
				if (filePath != null) {
					uploadPhoto(filePath);
				}
			}
			break;
		case 7003:// 处理那裁剪页面返回的事件
			if (resultCode == Activity.RESULT_OK) {
				String filePath = data.getStringExtra("path");
				if (filePath != null) {
					uploadPhoto(filePath);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The text editors share AdvancedAuthEditActivity and are told apart by the type extra,
		// which equals the request code (5 nick, 2 signature, 3 current area, 4 home).
		// onActivityResult switches on those same codes.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.layout_nick:
			intent.putExtra("type", 5);
			intent.putExtra("content", nickText.getText().toString());
			intent.setClass(context, AdvancedAuthEditActivity.class);
			startActivityForResult(intent, 5);
			infoChanged = true;
			break;
		case R.id.layout_editsign: // 签名
			intent.putExtra("type", 2);
			intent.putExtra("content", signText.getText().toString());
			intent.setClass(context, AdvancedAuthEditActivity.class);
			startActivityForResult(intent, 2);
			infoChanged = true;
			break;
		case R.id.layout_birthday:
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", editedUser.birthday);
			intent.setClass(context, EditBirthActivity.class);
			startActivityForResult(intent, 4001);
			infoChanged = true;
			break;
		case R.id.layout_emotion:
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", editedUser.married);
			intent.setClass(context, EditEmotionActivity.class);
			startActivityForResult(intent, 4002);
			infoChanged = true;
			break;
		case R.id.layout_school:
			// The school and industry editors receive the whole editedUser and return a full
			// replacement.
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", editedUser);
			intent.setClass(context, EditSchoolActivity.class);
			startActivityForResult(intent, 4004);
			infoChanged = true;
			break;
		case R.id.layout_industry:
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", editedUser);
			intent.setClass(context, EditIndustryActivity.class);
			startActivityForResult(intent, 4005);
			infoChanged = true;
			break;
		case R.id.layout_activity:
			intent.putExtra("type", 3);
			intent.putExtra("content", activityText.getText().toString());
			intent.setClass(context, AdvancedAuthEditActivity.class);
			startActivityForResult(intent, 3);
			infoChanged = true;
			break;
		case R.id.layout_home:
			intent.putExtra("type", 4);
			intent.putExtra("content", homeText.getText().toString());
			intent.setClass(context, AdvancedAuthEditActivity.class);
			startActivityForResult(intent, 4);
			infoChanged = true;
			break;
		// The pick popup's buttons also reach this method; the popup is dismissed after the pick
		// starts.
		case R.id.btn_picture:
			PhotoUtils.selectPhoto(UserProfileEditActivity.this);
			photoChanged = true;
			if (photoPopup != null)
				photoPopup.dismiss();
			break;
		case R.id.btn_take_picture:
			// The returned path is kept until camera result 7001 arrives.
			tempPhotoPath = PhotoUtils.takePicture(UserProfileEditActivity.this);
			photoChanged = true;
			if (photoPopup != null)
				photoPopup.dismiss();
			break;
		}

	}

	@Override
	public void onClickLeft(View view) {
		// Unsaved field edits ask for confirmation first. Otherwise, a photo change refreshes
		// other screens before the base class handles the click.
		if (infoChanged) {
			showChoiceDialog("有信息修改了未保存，直接退出？", "确定", new LogoutConfirmListener(
					this), "取消", new CancelDialogListener(this));
		} else {
			if (photoChanged) {
				UserProfileActivity.refreshInstance();
				FirstActivity.refresh();
				// 刷新一下你自己
				MyMainActivity.refreshCurrent();
			}
			super.onClickLeft(view);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through the same exit check as the header button and is consumed. Other keys
		// return false without reaching the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickLeft(null);
			result = true;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		// Removes the temporary image file before the base class teardown.
		PhotoUtils.deleteImageFile();
		super.onDestroy();
	}

}
