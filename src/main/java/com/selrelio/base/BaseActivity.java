/*
 * Gives each screen a shared frame: onCreate installs a base layout holding a header bar and a
 * FrameLayout, and the setContentView overrides put a subclass's views inside that container
 * instead of replacing the window. The header helpers pass straight through to the Header view,
 * and openActivity and openActivityWithExtras add a slide animation to each launch. AsyncTasks
 * started through executeTask are recorded so that onDestroy can cancel them. Back works normally
 * unless disableBack was called; then a second press within 3 seconds is needed to leave. onCreate
 * also reads the signed-in user and the screen size for subclasses.
 */
package com.selrelio.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.dialog.GenericDialog;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.Header;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的Activity基类
 * 
 */
public class BaseActivity extends FragmentActivity {
	protected boolean backDisabled = false;// 为true时需在3秒内连按两次返回键才退出
	protected boolean backPressedOnce; // 在一定时间内再按返回按钮是否可以执行finish()方法
	public Context context;
	protected Header header; // 头部标题栏
	protected FrameLayout contentContainer;// 主界面布局
	public LayoutInflater inflater;
	/**
	 * Read from the application singleton when the activity object is built, before onCreate runs.
	 */
	public ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;
	public User user;
	/** the signed-in user, the same object as user */
	public User loginUser;
	public View baseView;
	/**
	 * 任务列表
	 */
	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	/**
	 * Posted by onBackPressed with a 3000 ms delay after a first press while back is disabled.
	 */
	private Runnable backResetRunnable = new ResetStateRunnable(this);// 重置返回按钮状态的任务
	/**
	 * The application-wide handler fetched in onCreate, so onBackPressed with back disabled must
	 * not run before onCreate.
	 */
	protected Handler handler;
	/**
	 * Set in onCreate from the default display, in pixels; subclasses centre popups with it, e.g.
	 * a 400 px popup on a 1080 px screen gets x = (1080 - 400) / 2 = 340.
	 */
	protected int screenWidth;
	protected int screenHeight;
	protected float screenDensity;

	/**
	 * 设置标题栏左侧内容
	 * 
	 * @param leftText
	 *            文本
	 * @param leftCl
	 *            事件
	 */
	public final void setHeaderLeftText(final String leftText,
			final View.OnClickListener leftCl) {
		header.setLeftText(leftText, leftCl);
	}

	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param text
	 * @param leftListener
	 * @return 已显示的对话框
	 */
	public final GenericDialog showConfirmDialog(final String title,
			final String text,
			final DialogInterface.OnClickListener leftListener) {
		final GenericDialog customDialog = GenericDialog.createDialog(this,
				title, text, leftListener);
		customDialog.show();
		// Returned already shown, so the caller can dismiss it later.
		return customDialog;

	}

	/**
	 * 显示带两个按钮的对话框
	 */
	public final GenericDialog showChoiceDialog(final String text,
			final String buttonText,
			final DialogInterface.OnClickListener buttonListener,
			final String otherButtonText,
			final DialogInterface.OnClickListener otherButtonListener) {
		// The other button's text and listener go to createDialog before buttonText and
		// buttonListener. Keep this order if the parameters change.
		final GenericDialog customDialog = GenericDialog.createDialog(
				this, null, text, otherButtonText, otherButtonListener,
				buttonText, buttonListener);
		customDialog.show();
		return customDialog;
	}

	public final void showHeader() {
		header.hideLeft();
	}

	/**
	 * 显示标题栏左侧的返回按钮
	 */
	public final void showLeftButton() {
		header.setLeftButton(new LeftClickListener(this));
	}

	/**
	 * 显示标题栏左侧的返回按钮和"返回"文字
	 */
	public final void initBackButton() {
		// Repeats the left button and the "返回" text that onCreate installs by default.
		header.setLeftButton(new LeftClickListener(this));
		header.setLeftText("返回", new LeftButtonClickListener(this));
	}

	/**
	 * 隐藏布局 Hide Header Layout
	 */
	public final void hideHeader() {
		header.setVisibility(View.GONE);
	}

	/**
	 * 设置标题 Header Title
	 *
	 * @param title
	 *            -- Header Title
	 */
	public final void setHeaderTitle(final String title) {
		header.setTitle(title);
	}

	/**
	 * 设置右侧按钮
	 *
	 * @param drawableId
	 *            图片
	 * @param callback
	 *            回调事件
	 */
	public final void setHeaderButton(int drawableId, View.OnClickListener callback) {
		header.setRightBackground(drawableId, callback);
	}

	public final void hideHeaderButton() {
		header.hideLeftImage();

	}

	public final void showHeaderButton() {
		header.clearRightBackground();
	}

	/**
	 * 设置标题栏的右侧按钮回调
	 *
	 * @param cl
	 *            回调
	 */
	public final void setHeaderRightListener(View.OnClickListener cl) {
		header.setSendButton(cl);
	}

	public final void hideHeaderBackButton() {
		header.hideRightButton();
	}

	/**
	 * 设置标题栏右侧内容
	 * 
	 * @param righttext
	 *            文本
	 * @param rightCl
	 *            事件
	 */
	public final void setHeaderRightText(String righttext,
			View.OnClickListener rightCl) {
		header.setRightText(righttext, rightCl);
	}

	/**
	 * 带切换动画启动Activity
	 */
	public final void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
		// Has to follow startActivity so the slide applies to this launch.
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
	}

	/**
	 * 带切换动画和参数启动Activity
	 */
	public final void openActivityWithExtras(Class<?> cls, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
	}

	/**
	 * 显示消息 show toast
	 *
	 * @param messageId
	 *            String resource id
	 */
	protected final void showToast(int messageId) {
		Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示消息 show toast
	 *
	 * @param messageId
	 *            String resource id
	 */
	public final void showToastResId(int messageId) {
		// Same as showToast(int) but public, so code that holds a BaseActivity from outside its
		// subclasses can call it.
		Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示消息 show toast
	 *
	 * @param text
	 *            String content
	 */
	protected final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示消息 show toast
	 *
	 * @param text
	 *            String content
	 */
	public final void showToastMessage(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 执行请求任务
	 *
	 *
	 */
	protected final void executeTask(AsyncTask<Void, Void, Boolean> task) {
		// AsyncTask.execute returns the task itself, so the running task is what gets stored; a
		// task that has already run once throws IllegalStateException here.
		tasks.add(task.execute());
	}

	/**
	 * 取消任务
	 *
	 *
	 */
	protected final void cancelTasks() {
		// Skips null and already cancelled entries; cancel(true) may interrupt a running worker
		// thread. Clearing afterwards makes a second call do nothing.
		for (final AsyncTask<Void, Void, Boolean> t : tasks) {
			if (t != null && !t.isCancelled()) {
				t.cancel(true);
			}
		}
		tasks.clear();
	}

	public final void disableBack() {
		backDisabled = true;
	}

	@Override
	public void onBackPressed() {
		if (!backDisabled) {
			super.onBackPressed();
		} else if (backPressedOnce) {
			// Second press inside the 3 second window: exitLogin(false) on the data manager, then
			// the activity closes.
			JHDDataManager.getInstance().exitLogin(false);
			finish();
		} else {
			// First press only marks the state and warns with a toast; the activity stays open.
			backPressedOnce = true;
			Toast.makeText(this, getString(R.string.zaianyicituichuchengxi),
					Toast.LENGTH_SHORT).show();
			handler.postDelayed(backResetRunnable, 3000L);
		}

	}

	public void onClickLeft(View v) {
		// The view is not read, so callers may pass null, as the comment screen's back handling
		// does.
		Utils.hideKeyboard(this);
		finish();
	}

	public void onClickRight(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super so the base frame becomes the window content; this class's own override
		// would try to add it to contentContainer, which is still null at this point.
		super.setContentView(R.layout.view_base);
		baseView = findViewById(R.id.id_base_view);
		inflater = LayoutInflater.from(this);
		// Every setContentView override below writes into this container, so subclasses must call
		// setContentView only after super.onCreate.
		contentContainer = (FrameLayout) findViewById(R.id.linearlayout_container);
		// Read once here; a later login change is not reflected in user or loginUser on an open
		// screen.
		user = JHDDataManager.getInstance().getUser();
		loginUser = user;
		context = this;
		// 头部标题栏初始化
		header = (Header) findViewById(R.id.header);
		header.setTitleColor(getResources().getColor(R.color.white));
		header.setLeftButton(new LeftClickListener(this));
		header.setLeftText("返回", new LeftButtonClickListener(this));
		handler = JHDApplication.getInstance().getHandler();

		DisplayMetrics metrics = new DisplayMetrics();
		// Fills the metrics from the current default display, so the stored sizes follow the
		// orientation at creation time.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the tasks recorded by executeTask once the platform teardown has run.
		cancelTasks();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.d.a.b_2.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.b_2.onResume(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so the layout's own root size is dropped and MATCH_PARENT
		// params are used; any earlier content is removed first, leaving one child in the
		// container.
		View view = inflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentContainer.removeAllViews();
		contentContainer.addView(view, params);
	}

	@Override
	public void setContentView(View view) {
		contentContainer.removeAllViews();
		contentContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentContainer.removeAllViews();
		// Unlike the other two overrides, keeps the caller's params instead of forcing
		// MATCH_PARENT.
		contentContainer.addView(view, params);
	}

	@Override
	public void setTitle(int resId) {
		// Sends the title to the header bar instead of the window title.
		header.setTitle(resId);
	}

}
