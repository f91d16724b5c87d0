/*
 * Builds file locations under a fixed root folder on primary external storage, and deletes files
 * and folder trees. The static initializer calls initDirector at class load; it sets mRootDir,
 * creates a fixed set of subfolders and sets mPkgDir, and createFile, getRootDir and
 * getSavedApkFile call it again when the root is missing. Most get...File methods cut a URL or
 * name down to its last path segment with splitUrl, often prefix the app version and an id via
 * appendString, and pass the result to createFile, which returns a File in a subfolder without
 * creating the file itself. When storage isn't mounted, these return null.
 */
package com.selrelio.utils;

import android.os.Environment;
import android.util.Log;

import com.selrelio.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 机汇多文件操作类
 */
public class FileUtils {

	// 缓存目录
	public static final String CACHE_DIR = "cache";

	/**
	 * Root folder name created directly under the external storage folder.
	 */
	public static final String DOWNLOAD_DIR = "jhduo";
	public static final String CAPTRUE_DIR = "captures"; // 设备截屏头像图片
	public static final String COLLECTION_DIR = "collection"; // 游戏收藏和屏幕截图
	public static final String HEADLINE_DIR = "headlines"; // 限时广告图片
	public static final String ONLINEGAME_DIR = "olgamecaptures";

	/**
	 * Of these, initDirector creates only some at startup; shuo, video, hao and splash folders,
	 * like captures, olgamecaptures and temp, are made on demand by createFile's mkdir.
	 */
	private static final String USER_ICON = "user_icon"; // 存放头像
	private static final String GAME_WEB_INFO = "web"; // 存放游戏网页信息里面的屏幕截图
	private static final String SHUO_SHUO = "shuo"; // 说说配图
	private static final String MM_DIR = "mm"; // mm
	private static final String PERSONAL_DIR = "personal"; // 个人说说
	private static final String VIDEO = "video";
	private static final String QIANGHAO = "hao";
	private static final String CAMERA_DIR = "camera";// 照相机拍的照片。

	private static final String PACKAGE_DIR = "package";
	private static final String SPLASH = "splash";
	/**
	 * Null until initDirector runs with storage mounted; mPkgDir is null if the package subfolder
	 * couldn't be made.
	 */
	private static File mRootDir; // 根目录
	public static File mPkgDir; // 安装包目录

	static {
		// Runs once when the class is first used, so the folders exist before any getter runs if
		// storage is mounted.
		initDirector();
	}

	private FileUtils() {

	}

	/**
	 * 增加机汇多文件名称后缀
	 * 
	 * @param suffixs
	 * @return
	 */
	private static String appendString(String[] suffixs) {
		// Joins the app version and each part with "_", e.g. version 3 with {"7", "a.png"} gives
		// "3_7_a.png"; null or empty input gives null, and createFile then returns null.
		if (suffixs == null || suffixs.length == 0) {
			return null;
		}
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(AppConfig.appVersion + "");
		for (String string : suffixs) {
			sBuilder.append("_");
			sBuilder.append(string);
		}
		return sBuilder.toString();
	}

	/**
	 * 创建目录
	 * 
	 * @param filePath
	 */
	public static void createDirFile(String filePath) {
		File oFile = new File(filePath);
		if (!oFile.exists()) {
			oFile.mkdirs();// 创建目录
		}
	}

	/**
	 * 生成文件
	 * 
	 * @param parent
	 *            文件夹
	 * @param name
	 *            文件名
	 * @return 创建好的文件
	 */
	private static File createFile(String parent, String name) {
		File file = null;
		// Returns null for unmounted storage or a null name or parent, and retries initDirector if
		// the root vanished.
		if (!isMounted() || name == null || parent == null) {
			return file;
		}
		if (mRootDir == null || !mRootDir.exists()) {
			initDirector();
			if (mRootDir == null) { // sdcard 不在，不能创建文件夹
				return file;
			}
		}
		// 创建子目录
		File dir = new File(mRootDir, parent);
		// mkdir makes one level only, which works because the root was checked just above; the
		// returned File is not created on disk.
		if ((dir.exists() && !dir.isFile()) || dir.mkdir()) {
			// 创建文件
			file = new File(dir, name);
		}
		return file;
	}

	/**
	 * 创建新文件
	 * 
	 * @param newFilePath
	 * @return
	 */
	public static File createNewFile(String newFilePath) {
		// An existing file is returned as is; if creation throws IOException, e.g. because the
		// parent folder is missing, the result is null.
		File newFile = new File(newFilePath);
		if (!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				return null;
			}
		}

		return newFile;

	}

	/**
	 * 创建机汇多文件子目录
	 * 
	 * @param parent
	 *            父目录
	 * @param name
	 *            子目录名称
	 * @return 子目录
	 */
	private static File createSubDir(File parent, String name) {
		File dir = new File(parent, name);
		// Returns the existing or newly made folder, or null when mkdir fails, including when a
		// plain file already has that name.
		if ((!dir.exists() || dir.isFile()) && !dir.mkdir()) {
			return null;
		} else {
			return dir;
		}
	}

	/**
	 * 删除文件夹里面的所有文件
	 * 
	 * @param path
	 *            String
	 */
	public static void delAllFile(String path) {
		// Empties the folder but keeps it; a missing path or a plain file is ignored.
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when the path already ends with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Subfolders are emptied and then removed through delFolder.
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
			}
		}
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 *            String
	 */
	public static void delFolder(String folderPath) {
		// Empties first because File.delete only removes an empty folder.
		delAllFile(folderPath); // 删除完里面所有内容
		String filePath = folderPath.toString();
		File myFilePath = new File(filePath);
		myFilePath.delete(); // 删除空文件夹
	}

	/**
	 * 递归删除文件及文件夹
	 * 
	 * @param file
	 */
	public static void deleteFile(File file) {
		// Depth first with results ignored; listFiles yields null for a missing path, and the
		// final delete then removes nothing.
		if (null == file) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] childFiles = file.listFiles();
		if (childFiles != null) {
			for (File childFile : childFiles) {
				deleteFile(childFile);
			}
		}
		file.delete();
	}

	/**
	 * 生成广告图片文件的存放文件
	 * 
	 * @param url
	 *            图片示例
	 * @return 图片文件
	 */
	public static File getAdFile(String url) {
		String name = splitUrl(url);

		if (name == null) {
			return null;
		}
		return createFile(HEADLINE_DIR, appendString(new String[] { name }));
	}

	/**
	 * 生成相机照片的存放文件
	 * 
	 * @return
	 */
	public static File getCameraFile() {
		// The name is a fixed prefix, the formatted current time and a random digit from 1 to 10,
		// since Math.random() * 10 + 1 lies in [1, 11) and the cast truncates.
		SimpleDateFormat format = new SimpleDateFormat(Utils.FILE_FORMAT);
		String name = "Tieba_" + format.format(new Date(System.currentTimeMillis()));
		name += (int) (Math.random() * 10 + 1) + ".jpg";
		return createFile(CAMERA_DIR, name);
	}

	public static String getCameraFilePath() {
		// Builds the path text from mRootDir without checking or creating anything.
		return mRootDir + "/" + CAMERA_DIR;
	}

	public static File getCaptureFile(String url, int gameID) {
		String name = splitUrl(url);
		return createFile(CAPTRUE_DIR,
				appendString(new String[] { String.valueOf(gameID), name }));
	}

	public static File getCollectionPictureFile(int userId, String screenName) {
		String name = splitUrl(screenName);
		return createFile(COLLECTION_DIR,
				appendString(new String[] { String.valueOf(userId), name }));
	}

	public static String getCurrentDirBySrc(String src) {
		if (src == null) {
			return null;
		}
		// Returns the text before the last "/", e.g. "/a/b/c.png" gives "/a/b".
		int end = src.lastIndexOf("/");
		String result = src.substring(0, end);
		return result;
	}

	public static File getGameWebInfoFile(int gameId, String screen) {
		String name = splitUrl(screen);
		return createFile(GAME_WEB_INFO,
				appendString(new String[] { String.valueOf(gameId), name }));
	}

	/**
	 * 获取缓存图片文件
	 * 
	 * @param tag
	 * @param imgurl
	 * @return
	 */
	public static File getIconSavedFile(int tag, String imgurl) {
		String name = splitUrl(imgurl);
		return createFile(CACHE_DIR,
				appendString(new String[] { String.valueOf(tag), name }));
	}

	/**
	 * mm
	 * 
	 * @param mmId
	 *            mm 的文件名
	 * @param userurl
	 *            服务器
	 * @return
	 */
	public static File getMMFile(int mmId, String userurl) {
		if (userurl == null) {
			return null;
		}

		String name = splitUrl(userurl);
		// The id is prefixed with no separator: 12 and "x.png" give "12x.png".
		return createFile(MM_DIR, mmId + name);
	}

	/**
	 * 网游截图文件
	 * 
	 * @param key
	 * @param gameId
	 * @return
	 */
	public static File getOLcaptrueFile(String key, int gameId) {
		String name = splitUrl(key);
		return createFile(ONLINEGAME_DIR,
				appendString(new String[] { String.valueOf(gameId), name }));
	}

	/**
	 * 个人里面的图片
	 * 
	 * @param gameId
	 *            id
	 * @param screenName
	 *            图片名
	 * @return
	 */
	public static File getPersonalPictureFile(int gameId, String screenName) {
		String name = splitUrl(screenName);
		return createFile(PERSONAL_DIR,
				appendString(new String[] { String.valueOf(gameId), name }));
	}

	public static File getQiangHaoShuoMingFile(String url) {
		String name = splitUrl(url);
		return createFile(QIANGHAO, name);
	}

	public static File getRootDir() {
		// Retries setup lazily; may still return null when storage isn't mounted.
		if (mRootDir == null) {
			initDirector();
		}
		return mRootDir;
	}

	/**
	 * 下载软件中心游戏
	 */
	public static File getSavedApkFile(String packageName, String name,
			String url) {
		File file = null;
		// 参数检查
		if (packageName == null || packageName.length() == 0 || url == null) {
			return file;
		}
		// sdcard可用性检查
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			return file;
		}
		// 安装包根目录检查
		if (mPkgDir == null || !mPkgDir.exists()) {
			initDirector();
			if (mRootDir == null) { // sdcard 不在，不能创建文件夹
				return file;
			}
		}
		// 创建包名子目录
		File dir = new File(mPkgDir, packageName);
		// 获取文件后缀名
		String filePostFix = splitUrl(url);

		if (filePostFix == null) {
			return file;
		} else {
			// 创建文件，形如 packagename_name_filePostFix
			StringBuilder s = new StringBuilder();
			s.append(packageName);
			s.append("_");
			s.append(name);
			s.append("_");
			s.append(filePostFix);
			// For package "p.q", name "Game" and URL ".../app.apk" the file is <pkg
			// dir>/p.q/p.q_Game_app.apk.
			file = new File(dir, s.toString());
		}
		return file;
	}

	public static File getShuoShuoPicFile(int shuoshuoID, String screenName) {
		String name = splitUrl(screenName);
		return createFile(SHUO_SHUO,
				appendString(new String[] { String.valueOf(shuoshuoID), name }));
	}

	public static File getSplashBackgroundFile(String url) {
		String name = splitUrl(url);
		return createFile(SPLASH, name);
	}

	public static File getTempPicFile(String url) {
		String name = splitUrl(url);
		if (name == null) {
			return null;
		}
		return createFile(
				"temp",
				appendString(new String[] { name }));
	}

	/**
	 * 生成用户头像的存放文件
	 * 
	 */
	public static File getUserIconFile(String name, String imgurl) {

		if (name == null || imgurl == null || imgurl.trim().length() == 0) {
			return null;
		}
		String suffix = splitUrl(imgurl);
		return createFile(USER_ICON, appendString(new String[] { name, suffix }));
	}

	public static String getUserIconFilePath() {
		return mRootDir + "/" + USER_ICON;
	}

	/**
	 * 创建机汇多文件目录
	 */
	public static void initDirector() {
		Logger.d("init director");
		// When storage is not mounted, it returns early and the static fields keep their earlier
		// values.
		if (!"mounted".equals(Environment.getExternalStorageState())) {// 检测sd卡
		{
			Logger.d("sdcard not mounted---------------");
			Log.d("wy", "sdcard not mounted -----------");
			return;
		}
		}
		mRootDir = new File(Environment.getExternalStorageDirectory(),
				DOWNLOAD_DIR);
		// A single mkdir is enough because the external storage folder already exists; if it
		// fails, no subfolders are made.
		if ((!mRootDir.exists() || mRootDir.isFile()) && !mRootDir.mkdir()) {
			Logger.d("\u521b\u5efadouwan\u76ee\u5f55\u5931\u8d25");
			return;
		}
		createSubDir(mRootDir, CACHE_DIR);
		createSubDir(mRootDir, HEADLINE_DIR);
		createSubDir(mRootDir, COLLECTION_DIR);
		createSubDir(mRootDir, USER_ICON);
		createSubDir(mRootDir, GAME_WEB_INFO);
		createSubDir(mRootDir, MM_DIR);
		createSubDir(mRootDir, PERSONAL_DIR);
		createSubDir(mRootDir, CAMERA_DIR);
		// Only the package folder's reference is kept; the others are looked up by name later.
		mPkgDir = createSubDir(mRootDir, PACKAGE_DIR);
	}

	/**
	 * 文件是否可用
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isApkFileexists(File file) {
		if (file == null) {
			return false;
		}
		// True only for an existing regular file whose name ends in ".apk".
		return file.exists() && file.isFile()
				&& file.getName().endsWith(".apk");
	}

	/**
	 * sdcard 是否可用
	 * 
	 * @return
	 */
	public static boolean isMounted() {
		return "mounted".equals(Environment.getExternalStorageState());
	}

	public static boolean isSdcardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static File saveUserIconFile(String tempFileName) {
		// The given name is used unchanged, without appendString's prefix.
		return createFile(USER_ICON, tempFileName);
	}

	/**
	 * 根据url获取最后的文件名
	 * 
	 * @param url
	 *            图片路径
	 * @return 文件名
	 */
	private static String splitUrl(String url) {

		String result = null;
		if (url == null || url.trim().length() == 0) {
			return result;
		}
		// String.split drops trailing empty pieces, so "a/b/" gives "b", while "///" gives an
		// empty array and hence null.
		String[] temp = url.split("/");
		if (temp == null || temp.length == 0) {
			return result;
		}

		result = temp[temp.length - 1];

		return result;
	}
}
