/*
 * These are compile-time constants, so Java copies their values into each class that reads them,
 * and a change needs those classes recompiled.
 */
package com.solmevex.fastdfs.common;

public class Constant {

	public static final String CLIENT_CONFIG_FILE = "fdfs.properties";
	public static final String HTTP_SERVER_ADDRESS = "http://203.0.113.10:8888/";

	//operation status
	public static final int RES_SUCCESS = 1;
	/**
	 * The download callbacks return RES_FAIL when writing or closing throws.
	 */
	public static final int RES_FAIL = -1;

	//default charset when encoding file's meta info
	public static final String CHARSET = "UTF-8";

	//picture setting
	public static final String PIC_SMALL_NAME = "_thumbnails";
	/**
	 * Comma-separated, with each extension given in lower and upper case only, so mixed case such
	 * as Jpg is absent.
	 */
	public static final String PIC_EXTS = "bmp,BMP,jpg,JPG,jpeg,JPEG,png,PNG,gif,GIF";

	//connection pool
	public static final int MAX_ACTIVE = 10;
	/**
	 * The pool uses this as its borrow wait, in milliseconds.
	 */
	public static final int MAX_WAIT = 5000;
	public static final int MAX_IDLE = 5;

	public static final int CONNECT_TIMEOUT = 10000;
	public static final int NETWORK_TIMEOUT = 30000;

	/**
	 * This is 600000, ten minutes in milliseconds; the next one is 180000, three minutes.
	 */
	public static final long GROUP_REFRESH_INTERVAL = 10 * 60 * 1000L;
	public static final long STORAGE_REFRESH_INTERVAL = 3 * 60 * 1000L;

	//max file size
	public static final long MAX_FILE_SIZE = 30 * 1048576L;

	// magic number when processing
	public static final int RANDOM_MAGIC_NUM = 65535;

	public static final int MAX_RETRY = 5;
}
