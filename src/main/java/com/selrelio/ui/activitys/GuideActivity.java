/*
 * Runs a full-screen, four-page onboarding pager before login. onCreate builds one page per
 * drawable, using a half-resolution bitmap if the full image runs out of memory, and sets the dots
 * so page 0 is selected. onPageSelected switches which selected dot is visible, shows the start
 * button only on the last page, and starts a BackgroundTask with GuideLoadTask on that page when
 * isFirstStart() is false. Dragging on the last page and letting it settle there calls goToLogin.
 * Every page change, and that exit path, cancels any running checkTask.
 */
package com.selrelio.ui.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.selrelio.adapter.ViewPagerAdapter;
import com.selrelio.base.BackgroundTask;
import com.selrelio.config.AppPreferences;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.utils.SpfUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements OnPageChangeListener,
		OnClickListener {
	/**
	 * Read from the EXTRA_INFO1 extra; any nonzero value makes goToLogin only finish, without
	 * opening LoginActivity.
	 */
	private int launchMode = 0; // 0 or null为默认具体启动方式
	private boolean showGuide = true; // 防止重复打开登录界面
	private ViewPagerAdapter guideAdapter;
	private ViewPager viewPager;
	private int currentPosition;
	private List<LinearLayout> guidePages = null;
	private ImageView normalDot1, normalDot2, normalDot3, normalDot4,
			selectedDot1, selectedDot2, selectedDot3, selectedDot4;
	private boolean pendingStart = false; // 已经在最后一页是否能够访问
	/**
	 * Set only when a drag starts on the last page and never reset, so it records that such a drag
	 * has happened.
	 */
	private int lastScrollState = 0;
	private int[] guideImages = null;
	private Button startButton;
	private AppPreferences firstStartHelper;
	/**
	 * The task started on the last page; cancelCheckTask ends it and sets this back to null.
	 */
	private BackgroundTask checkTask = null;

	/**
	 * Puts currentPosition back on the first page.
	 */
	private void resetPosition() {
		for (int i = 0; i < guideImages.length; i++) {
		}
		currentPosition = 0;
	}

	/**
	 * Ignores targets outside 0 to length - 1 and targets equal to the current page; with four
	 * images, -1 and 4 both leave the position as it is.
	 */
	private void setCurrentPosition(int targetPos) {
		if (targetPos < 0 || targetPos > guideImages.length - 1
				|| currentPosition == targetPos) {
			return;
		}
		currentPosition = targetPos;
	}

	/**
	 * Stores app_first_start as false before leaving. showGuide keeps LoginActivity from being
	 * started twice, and finish() runs for every launchMode.
	 */
	final void goToLogin() {
		try {
			SpfUtil.setValue(this, "app_first_start", false);
			if (launchMode == 0 && showGuide) {
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				overridePendingTransition(R.anim.in_right_left,
						R.anim.out_right_left);
				showGuide = false;
			}
			finish();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the task through both cancel(true) and cancelTask(), then forgets it; it does
	 * nothing when no task exists.
	 */
	final void cancelCheckTask() {
		if (checkTask != null) {
			if (!checkTask.isCancelled()) {
				checkTask.cancel(true);
			}
			checkTask.cancelTask();
			checkTask = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		// Expects the clicked view's tag to hold an Integer page index; out-of-range indexes do
		// not move the pager.
		int targetPos = (Integer) v.getTag();

		if (targetPos >= 0 && targetPos < guideImages.length) {
			viewPager.setCurrentItem(targetPos);
		}
		setCurrentPosition(targetPos);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		firstStartHelper = new AppPreferences(this);

		// The window format and flags are set, and the title is removed, before super.onCreate and
		// setContentView, because requestWindowFeature must be called before content is added.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		guideImages = new int[] { R.drawable.guide1, R.drawable.guide2,
				R.drawable.guide3, R.drawable.guide4 };
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The extra is cast directly to Integer.
			launchMode = (Integer) bundle
					.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
		}
		
		setContentView(R.layout.activity_guide);
		startButton = (Button) findViewById(R.id.btn_instant_start);
		normalDot1 = (ImageView) findViewById(R.id.nor_dot1);
		normalDot2 = (ImageView) findViewById(R.id.nor_dot2);
		normalDot3 = (ImageView) findViewById(R.id.nor_dot3);
		normalDot4 = (ImageView) findViewById(R.id.nor_dot4);
		selectedDot1 = (ImageView) findViewById(R.id.sel_dot1);
		selectedDot2 = (ImageView) findViewById(R.id.sel_dot2);
		selectedDot3 = (ImageView) findViewById(R.id.sel_dot3);
		selectedDot4 = (ImageView) findViewById(R.id.sel_dot4);
		// Initial state: all plain dots visible, only the first selected dot shown, and the start
		// button hidden until the last page.
		normalDot1.setVisibility(View.VISIBLE);
		normalDot2.setVisibility(View.VISIBLE);
		normalDot3.setVisibility(View.VISIBLE);
		normalDot4.setVisibility(View.VISIBLE);
		selectedDot1.setVisibility(View.VISIBLE);
		selectedDot2.setVisibility(View.GONE);
		selectedDot3.setVisibility(View.GONE);
		selectedDot4.setVisibility(View.GONE);
		startButton.setVisibility(View.GONE);
		startButton.setOnClickListener(new GuideNextClickListener(this));

		guidePages = new ArrayList<LinearLayout>();
		android.widget.LinearLayout.LayoutParams imgLP = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		for (int i = 0; i < guideImages.length; i++) {
			LinearLayout lay = new LinearLayout(this);
			lay.setOrientation(LinearLayout.VERTICAL);
			lay.setGravity(Gravity.CENTER);
			
			ImageView imageView = new ImageView(this);
			// 捕获内存溢出异常，改用缩小的图片
			try {
				imageView.setBackgroundResource(guideImages[i]);
			} catch (OutOfMemoryError e) {
				Log.e("setBackgroundResource", e.toString());
				System.gc();
				BitmapFactory.Options options= new BitmapFactory.Options();
				// A sample size of 2 halves both dimensions, so a 1080x1920 drawable decodes at
				// 540x960, a quarter of the pixels.
				options.inSampleSize = 2;
				try {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), guideImages[i], options);
					if (bitmap != null) {
						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageBitmap(bitmap);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// All image views share the same fill-parent layout params.
			imageView.setLayoutParams(imgLP);
			lay.addView(imageView);
			guidePages.add(lay);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		guideAdapter = new ViewPagerAdapter(guidePages);
		viewPager.setAdapter(guideAdapter);
		viewPager.setOnPageChangeListener(this);
		
		resetPosition(); // 设置到初始位置
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the page views and the image ids once the activity is destroyed.
		guidePages.clear();
		guideImages = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean finished = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			finished = true;
		}
		return finished;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A drag that starts on the last page, followed by IDLE while currentPosition is still the
		// last page, means the user swiped past the end. A swipe back to an earlier page changes
		// currentPosition through onPageSelected, so that swipe does not trigger login.
		if (currentPosition == guideImages.length - 1
				&& state == ViewPager.SCROLL_STATE_DRAGGING) {
			pendingStart = true;
			lastScrollState = state;
		}
		if (currentPosition == guideImages.length - 1
				&& state == ViewPager.SCROLL_STATE_IDLE
				&& lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			pendingStart = false;
			cancelCheckTask();
			if (firstStartHelper == null) {
				firstStartHelper = new AppPreferences(this);
			}
			this.goToLogin();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		cancelCheckTask();
		this.setCurrentPosition(index);
		normalDot1.setVisibility(View.VISIBLE);
		normalDot2.setVisibility(View.VISIBLE);
		normalDot3.setVisibility(View.VISIBLE);
		normalDot4.setVisibility(View.VISIBLE);
		// The first selected dot is made visible, then the switch below decides which selected dot
		// stays shown.
		selectedDot1.setVisibility(View.VISIBLE);
		switch (index) {
		case 0:
			selectedDot1.setVisibility(View.VISIBLE);
			selectedDot2.setVisibility(View.GONE);
			selectedDot3.setVisibility(View.GONE);
			selectedDot4.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
			break;
		case 1:
			selectedDot1.setVisibility(View.GONE);
			selectedDot2.setVisibility(View.VISIBLE);
			selectedDot3.setVisibility(View.GONE);
			selectedDot4.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
			break;
		case 2:
			selectedDot1.setVisibility(View.GONE);
			selectedDot2.setVisibility(View.GONE);
			selectedDot3.setVisibility(View.VISIBLE);
			selectedDot4.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
			break;
		case 3:
			selectedDot1.setVisibility(View.GONE);
			selectedDot2.setVisibility(View.GONE);
			selectedDot3.setVisibility(View.GONE);
			selectedDot4.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		if (firstStartHelper == null) {
			firstStartHelper = new AppPreferences(this);
		}
		// Button visibility comes out the same in both branches. The only difference is that when
		// isFirstStart() is false, reaching the last page also starts checkTask.
		if (firstStartHelper.isFirstStart()) {
			if (index != guideImages.length - 1) {
				startButton.setVisibility(View.GONE);
			} else {
				startButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (index != guideImages.length - 1) {
				startButton.setVisibility(View.GONE);
			} else {
				startButton.setVisibility(View.VISIBLE);
			}
			if (index == guideImages.length - 1) {
				// Any earlier task was cancelled at the top of this method, so at most one task
				// started here is running.
				checkTask = new BackgroundTask();
				checkTask.setCallback(new GuideLoadTask(GuideActivity.this));
				checkTask.execute();
			}
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
	}
}
