/*
 * Sets up app-wide services at launch. onCreate stores the application context in JHDDataManager
 * and in a static field, records the main thread id, points the FastDFS client at the image
 * tracker and server URL, and starts JPush. getInstance lazily builds a separate instance and
 * configures the shared ImageLoader from the context that onCreate stored, so it expects onCreate
 * to have run first. Adapters read imageLoader from that instance, and ToastHandler shows its
 * toasts through the static context.
 */
package com.selrelio;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.solmevex.fastdfs.client.ClientConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selrelio.cache.ContactDatabaseHelper;
import com.selrelio.config.AppConfig;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.net.InetSocketAddress;

public class JHDApplication extends Application {
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object.
	 */
	private Handler handler = new ToastHandler(this);
	/** 主线程ID **/
	public long mainThreadId;
	/** ApplicationContext **/
	static JHDApplication appContext;

	private static JHDApplication instance;

	public ImageLoader imageLoader;

	/**
	 * Double-checked locking: the class lock is taken only while instance is still null, and the
	 * inner check stops two racing callers from both building and initialising it.
	 */
	public static JHDApplication getInstance() {
		if (instance == null) {
			synchronized (JHDApplication.class) {
				if (instance == null) {
					instance = new JHDApplication();

					instance.imageLoader = ImageLoader.getInstance();

					Context context = JHDDataManager.getInstance().getContext();

					DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
							// 设置下载的图片是否缓存在SD卡中
							.cacheOnDisk(true)
							.build(); // 创建配置过得DisplayImageOption对象

					ImageLoaderConfiguration.Builder imgConfig = new ImageLoaderConfiguration.Builder(
							context);
					imgConfig.defaultDisplayImageOptions(defaultOptions);
					imgConfig.threadPriority(3);
					imgConfig.denyCacheImageMultipleSizesInMemory();
					imgConfig
							.diskCacheFileNameGenerator(new Md5FileNameGenerator());
					imgConfig.diskCacheSize(50 * 1024 * 1024);
					// 50 MiB
					imgConfig.memoryCacheSize(8 * 1024 * 1024);
					// LIFO processes the most recently queued image requests first.
					imgConfig
							.tasksProcessingOrder(QueueProcessingType.LIFO);
					imgConfig.writeDebugLogs();
					ImageLoader.getInstance().init(imgConfig.build());
				}
			}
		}
		return instance;
	}

	/**
	 * 获取消息处理器
	 * 
	 * @return {@link Handler}
	 */
	public final Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		JHDApplication.appContext = this;

		// This must come before any getInstance call, because getInstance builds the ImageLoader
		// from the context stored here.
		JHDDataManager.getInstance().setContext(getApplicationContext());
		// 记录主线程ID
		this.mainThreadId = Thread.currentThread().getId();

		ClientConfig.setTrackerAddresses(new InetSocketAddress[] { new InetSocketAddress(
				AppConfig.imageHost, 22122) });
		ClientConfig.setTrackerHttp(AppConfig.serverUrl);

		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	@Override
	public void onLowMemory() {
		Logger.e("applacation..... onLowMemory............");
		// Drops the cached contact database helper to free memory before the framework's own
		// low-memory handling runs.
		ContactDatabaseHelper.releaseInstance();
		super.onLowMemory();
	}
}
