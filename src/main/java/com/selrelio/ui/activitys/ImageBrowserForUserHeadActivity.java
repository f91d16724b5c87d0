/*
 * Shows the user's album images full-screen in a swipeable pager and lets the user delete the
 * current image or make it the head image, except on the first page. The album list and starting
 * page come from intent extras in onCreate. A button click records an action code, puts the
 * current image id into a shared UserHeadRequest and sends it over HTTP; buildUrl and submitImage
 * read that action code to choose the path and method. After any submission, finish refreshes
 * other screens and returns the album list under result code 4006.
 */
package com.selrelio.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.Album;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.maintabs.FirstActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.ScrollViewPager;
import com.selrelio.ui.view.photoview.OnPhotoTapListener;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.ByteArrayEntity;


/**
 * 大头像显示界面
 */
public class ImageBrowserForUserHeadActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, OnPhotoTapListener {

	/** ViewPager界面，用来显示头像 */
	private ScrollViewPager viewPager;
	
	/**
	 * Holds the sequence value made by the latest buildUrl call, which is also appended to that
	 * URL.
	 */
	private String seq = null;
	/** 删除头像或者设置头像 */
	int action = -1;
	
	/** 显示头像数量的标签,类似1/3 */
	private TextView pageText;
	/** 删除头像按钮 */
	private Button delButton;
	/** 设置头像按钮 */
	private Button setHeadButton;

	/** 头像数量 */
	private int total;
	/** 当前查看位置 */
	int currentPosition;

	/** UserHead适配器 */
	private UserHeadPagerAdapter pagerAdapter;
	/** UserHead集合 */
	public ArrayList<Album> albums = null;

	/**
	 * Created on the first click and then reused; each submit overwrites only imageId and userId.
	 */
	private UserHeadRequest request;

	Activity self;

	protected ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;
	protected User user;

	protected final void showToast(String msg) {
		Toast.makeText(ImageBrowserForUserHeadActivity.this, msg,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onPhotoTap() {
	}

	// 更新button
	public final void updateButtons() {
		// The first page never shows the delete or set-head buttons; onPageSelected applies the
		// same rule.
		if (currentPosition == 0) {
			setHeadButton.setVisibility(View.GONE);
			delButton.setVisibility(View.GONE);
		} else {
			delButton.setVisibility(View.VISIBLE);
			setHeadButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Becomes true as soon as a request is sent, not when the server answers, so finish reports a
	 * change even if the request fails.
	 */
	private Boolean changed = false;

	@Override
	public void finish() {
		// Without a change, no result is set and the other screens are not refreshed.
		if (changed) {
			UserProfileActivity.refreshInstance();
			FirstActivity.refresh();
			MyMainActivity.refreshCurrent();
			Intent intent = new Intent();
			
			if(albums != null) {
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", albums);
			}
			// The list goes back under the same extra key that onCreate reads, so the caller gets
			// it in the form it sent.
			ImageBrowserForUserHeadActivity.this.setResult(4006, intent);// 返回码
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 删除头像
		case R.id.imagebrowser_del:
			action = 9992;
			if (null == request) {
				request = new UserHeadRequest(this);
			}
			// currentPosition is kept up to date by onPageSelected, so this is the image on
			// screen.
			request.imageId = albums.get(currentPosition).imageId;
			// 提交删除头像到服务端
			submitImage(request);
			changed = true;
			break;
		// 设置头像
		case R.id.imagebrowser_set_head:
			action = 9993;
			if (null == request) {
				request = new UserHeadRequest(this);
			}
			request.imageId = albums.get(currentPosition).imageId;
			// 提交设置头像请求到服务端
			submitImage(request);
			changed = true;
			break;
		default:
			break;
		}

	}

	private String buildUrl(HashMap<String, String> headParams) {
		String url = "http://" + AppConfig.serverHost;
		User user = JHDDataManager.getInstance().getUser();
		
		if(action == 9992/* 删除 */) {
			url += "/v1" + "/photos/delete_photos";
		} else if(action == 9993/* 默认 */) {
			url += "/v1" + "/user/update_head_image";
		}
		
		StringBuffer buffer = null;
		for (String key : headParams.keySet()) {
			String value = headParams.get(key);
			if (null == buffer) {
				buffer = new StringBuffer();
				buffer.append("?");
			} else {
				buffer.append("&");
			}
			buffer.append(key);
			buffer.append("=");
			buffer.append(value);
		}
		
		// A new sequence value is made for every URL built.
		seq = SeqGenerator.generateSeq();
		if (seq != null) {
			buffer.append("&seq=" + seq);
		}
		// access_token
		if(null != user && null != user.access_token) {
			buffer.append("&access_token=");
			buffer.append(user.access_token);
		}
		
		url += buffer.toString();
		return url;
	}
	
	int pendingCount = 0;

	/**
	 * 提交删除头像或设置头像的请求到服务端
	 */
	private void submitImage(UserHeadRequest request) {
		HttpUtils http = new HttpUtils();
		HashMap<String, String> headParams = new HashMap<String, String>();
		RequestParams rp = new RequestParams();

		// A null user or userID -1 counts as not logged in, so nothing is sent.
		if(null == this.user || -1 == this.user.userID) {
			showToast("请重新登录！");
			if(loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			return;
		}
		headParams.put("user_id", "" + this.user.userID);
		request.userId = this.user.userID;
		
		// The loading dialog comes from onCreate, so submitImage can only run after onCreate.
		loadingDialog.show();
		// The body is the request's JSON text, encoded with the platform's default charset.
		byte[] headbytes = request.buildRequestJson().toString().getBytes();
		if (headbytes != null) {
			ByteArrayEntity en = new ByteArrayEntity(headbytes);
			rp.setBodyEntity(en);
			String url = buildUrl(headParams);
			HttpMethod method = HttpMethod.POST;
			// Setting the head image uses PUT; deleting uses POST.
			if(action == 9993) {
				// 个人主页设置头像
				method = HttpMethod.PUT;
			}
			http.send(method, url, rp,
					new UserHeadUploadCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_imagebrowser_for_user_head);

		viewPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
		pageText = (TextView) findViewById(R.id.imagebrowser_ptv_page);

		delButton = (Button) findViewById(R.id.imagebrowser_del);
		setHeadButton = (Button) findViewById(R.id.imagebrowser_set_head);

		viewPager.setOnPageChangeListener(this);
		viewPager.setOnClickListener(this);
		delButton.setOnClickListener(this);
		setHeadButton.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// total is the album count and is used as the divisor for the page label.
			albums = (ArrayList<Album>)bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
			total = albums.size();
			
			currentPosition = bundle.getInt("com.selrelio.solmevex.EXTRA_INFO2", 0);
			pagerAdapter = new UserHeadPagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);

			viewPager.setCurrentItem(currentPosition);
			// The label is 1-based. For example, starting at position 2 of 3 albums gives "3/3".
			pageText.setText(((currentPosition % total) + 1) + "/" + total);
			
		}
		
		// This snapshot of the user feeds user_id in submitImage, while buildUrl reads the user
		// again to get the token.
		this.user = JHDDataManager.getInstance().getUser();
		
		this.loadingDialog = new BaseDialog(this);
		this.self = this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finish, so the result and refreshes still happen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// onClick reads this position to pick which image to delete or set.
		currentPosition = position;
		if(currentPosition == 0) {
			setHeadButton.setVisibility(View.GONE);
			delButton.setVisibility(View.GONE);
		} else {
			delButton.setVisibility(View.VISIBLE);
			setHeadButton.setVisibility(View.VISIBLE);
		}
		pageText.setText(((currentPosition % total) + 1) + "/" + total);
	}

	Handler handler = new UserHeadHandler(this);
	BaseDialog loadingDialog;
}
