/*
 * Global FastDFS client settings held in public static fields. init copies the timeouts, charset
 * and tracker addresses into ClientGlobal and builds the tracker group. The setters only change
 * these fields, so they must run before init to affect ClientGlobal. trackerHttp is read directly
 * by FileManagerAPI at each call.
 */
package com.solmevex.fastdfs.client;

import java.net.InetSocketAddress;

import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.TrackerGroup;

/**
 * FastDFS 参数配置
 */
public abstract class ClientConfig {
	public static InetSocketAddress[] trackerAddresses;
	public static int connectTimeout = 10000;
	public static int networkTimeout = 30000;
	public static String charset = "UTF-8";
	/**
	 * The host comes from the server.host system property, port 8888; the string prefixes every id
	 * handed to callers.
	 */
	public static String trackerHttp = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8888/";

	public static void init() {
		// Only a null array throws; an empty array passes the length check.
		if (trackerAddresses != null && trackerAddresses.length >= 0) {
			ClientGlobal.g_connect_timeout = connectTimeout;
			ClientGlobal.g_network_timeout = networkTimeout;
			ClientGlobal.g_charset = charset;
			ClientGlobal.g_tracker_group = new TrackerGroup(trackerAddresses);
		} else {
			throw new NullPointerException("服务器地址为空");
		}
	}

	public static void setCharset(String charset) {
		ClientConfig.charset = charset;
	}

	public static void setConnectTimeout(int connectTimeout) {
		ClientConfig.connectTimeout = connectTimeout;
	}

	public static void setNetworkTimeout(int networkTimeout) {
		ClientConfig.networkTimeout = networkTimeout;
	}

	public static void setTrackerAddresses(InetSocketAddress[] trackerAddresses) {
		ClientConfig.trackerAddresses = trackerAddresses;
	}

	public static void setTrackerHttp(String trackerHttp) {
		ClientConfig.trackerHttp = trackerHttp;
	}
}
