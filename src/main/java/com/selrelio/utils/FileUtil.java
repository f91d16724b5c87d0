/*
 * Resolves per-user storage folders on external or app-private storage, copies image files into
 * them, and deletes files and folder trees. initLoginStoragePath recomputes ROOT_PATH through
 * getAppStorageDir and derives each user subfolder path into shared static fields. Each
 * getUser...Dir method calls it first, usually runs checkDirectory, and then returns the field, so
 * after a call the fields hold paths for the last user id passed in, provided a root was found.
 * copyImageFile2SdCard returns either the copied file's absolute path or one of the
 * SAVE_FILE_STATUS_* strings.
 */
package com.selrelio.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.selrelio.entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 * 
 */
public class FileUtil {
	public static final String LOCAL_FILE_PATH = "/data/data/com.selrelio.solmevex/files";
	/**
	 * Set by initLoginStoragePath; clearAllData deletes the tree under it, so it must have been
	 * set earlier in the process.
	 */
	public static String ROOT_PATH = null;
	public static String RESOURCE_COMMON_CACHE_PATH = null;
	/**
	 * These paths stay null until initLoginStoragePath finds a root, then read
	 * ROOT_PATH/<userId>/<subfolder>.
	 */
	public static String RESOURCE_USER_FILE_CACHE_PATH = null;
	public static String RESOURCE_USER_IMAGE_CACHE_PATH = null;
	public static String RESOURCE_USER_RECORD_CACHE_PATH = null;
	public static String RESOURCE_USER_VIDEO_CACHE_PATH = null;
	public static String RESOURCE_USER_VCARD_CACHE_PATH = null;
	// 文件保存状态码
	public static String SAVE_FILE_STATUS_MEMORY_ERROR = "MEMORY_ERROR";
	public static String SAVE_FILE_STATUS_SDCARD_ERROR = "SDCARD_ERROR";
	public static String SAVE_FILE_STATUS_SYSTEM_ERROR = "SYSTEM_ERROR";
	public static String RESOURCE_USER_HEAD_IMAGE_CACHE_PATH = null;
	public static String USER_OAUTH_IMAGE_PATH = null;

	/**
	 * Leaves an existing folder untouched; a plain file at the path is deleted and replaced by a
	 * folder; throws RuntimeException whenever mkdirs reports failure, so callers get either a
	 * folder or an exception.
	 */
	public static void checkDirectory(File directory) {
		if (directory.exists()) {
			if (!directory.isDirectory()) {
				if (directory.delete() == false) {
					// 删除失败时尝试直接创建目录
					if (!directory.mkdirs()) {
						throw new RuntimeException("create file(" + directory
								+ ") fail.");
					}
				} else if (!directory.mkdirs()) {
					throw new RuntimeException("create file(" + directory
							+ ") fail.");
				}
			}
		} else {
			if (!directory.mkdirs()) {
				throw new RuntimeException("create file(" + directory
						+ ") fail.");
			}
		}
	}

	/**
	 * 清除App所有数据
	 * 
	 * @param context
	 */
	public static void clearAllData(Context context) {
		{
			// Walks the app's private data folder and deletes every entry except "lib".
			File file = new File("/data/data/" + context.getPackageName());
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				File temp = files[i];
				if (!temp.getName().equals("lib")) {
					deleteFile(temp);
				}
			}
		}

		{
			// 清除项目在SDCard中的数据
			File file = new File(ROOT_PATH);
			// Deletes the external tree last; ROOT_PATH has to be set by an earlier
			// initLoginStoragePath call.
			deleteFile(file);
		}
	}

	/**
	 * 将图片文件从sd卡设置到存储目录
	 * 
	 * @param tempPath
	 * @param des_filePath
	 */
	public static String copyImageFile2SdCard(String tempPath,
			String des_filePath) {
		String status = null;
		// A null, empty or whitespace-only destination fails before the source file is opened.
		if (des_filePath == null || des_filePath.trim().equals("")) {
			status = SAVE_FILE_STATUS_SDCARD_ERROR;
		} else {
			File temp_file = new File(tempPath);
			// 设置路径并且是否存储空间是否充足
			if (FileUtil.makeDir(des_filePath)
					&& temp_file.length() < getSDFreeSize(des_filePath)) {
				// Keeps the source's last segment with its extension, e.g. "/tmp/a/pic.png"
				// becomes "<des>/pic.png.jpg".
				String fileName = des_filePath + File.separator
						+ getFileName(tempPath) + ".jpg";
				File file = new File(fileName);
				// 复制文件
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try {
					fis = new FileInputStream(temp_file);
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int temp = 0;
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((temp = fis.read(buffer)) > 0) {
						fos.write(buffer, 0, temp);
					}
					status = file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
					status = SAVE_FILE_STATUS_SYSTEM_ERROR;
				} finally {
					// Streams close in finally whether or not the copy succeeded; the output is
					// flushed before closing.
					try {
						if (fis != null) {
							fis.close();
						}
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				status = SAVE_FILE_STATUS_MEMORY_ERROR;
			}
		}
		return status;
	}

	/**
	 * 删除一个文件
	 * 
	 * @param file
	 * @return
	 */
	public static boolean deleteFile(File file) {
		// Deletes depth first so each folder is empty when its own delete runs.
		boolean flag = false;
		try {
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					Logger.i("deleteFile  \u6b63\u5728\u5220\u9664\u6587\u4ef6\u5939\uff1a" + file.getPath());
					File[] files = file.listFiles();
					if (files.length > 0) {
						Logger.i("deleteFile  \u6587\u4ef6\u5939 \u5305\u542b" + files.length
								+ "\u4e2aFile");
						for (int i = 0; i < files.length; i++) {
							deleteFile(files[i]);
						}
					}
					flag = file.delete();
					Logger.i("deleteFile  \u5220\u9664\u6587\u4ef6\u5939(" + file.getPath() + ")\uff1a"
							+ flag);
				} else {
					Logger.i("deleteFile  \u6b63\u5728\u5220\u9664\u6587\u4ef6\uff1a" + file.getPath());
					flag = file.delete();
					Logger.i("deleteFile  \u5220\u9664\u6587\u4ef6(" + file.getPath() + ")\uff1a"
							+ flag);
				}
			}
			// Reached after any branch, so the result is true whenever no exception escapes,
			// including for null or missing files and for deletes that reported false.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Prefers the context's external files folder; when the platform returns null it falls back to
	 * getStorageDir with its default root.
	 */
	public static String getAppStorageDir(Context context) {
		String storageDirectory = null;
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			storageDirectory = getStorageDir(context);
		} else {
			storageDirectory = root.getAbsolutePath();
			Logger.i("\u9879\u76ee\u5b58\u50a8\u8def\u5f84\u91c7\u7528\u7cfb\u7edf\u7ed9\u7684\u8def\u5f84\u5730\u5740  storageDirectory:"
					+ storageDirectory);
		}
		return storageDirectory;
	}

	private static String getDir() {
		return Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/";
	}

	/**
	 * Returns the text after the last "/": "/a/b/c.png" gives "c.png", a path with no slash comes
	 * back whole, and a trailing slash gives "".
	 */
	public static String getFileName(String path) {
		if (path != null && path.length() > 0) {
			int last = path.lastIndexOf("/");
			String filename = path.substring(last + 1, path.length());
			return filename;
		} else {
			return null;
		}
	}

	/**
	 * 获取用户第三方登录头像缓存路径
	 * 
	 * @param userID
	 * @return
	 */
	public static String getOauthImageFilePath(long userID) {
		// checkDirectory may throw if the folder can't be created.
		initLoginStoragePath(String.valueOf(userID));
		File file = new File(USER_OAUTH_IMAGE_PATH);
		FileUtil.checkDirectory(file);
		return USER_OAUTH_IMAGE_PATH;
	}

	/**
	 * 自动遍寻可用的SD卡，返回剩余空间最大的可写目录
	 * 
	 * @return
	 */
	private static String getSDCardDir() {
		// Scans the siblings of the primary external storage folder and keeps the writable one
		// with the most free space; since freeSize starts at 0, volumes reporting 0 or -1 are
		// never picked and null is returned.
		String SD = null;
		long freeSize = 0;
		File dcimFile = Environment.getExternalStorageDirectory();
		File parentFile = dcimFile.getParentFile();
		File[] files = parentFile.listFiles();
		if (files == null) {
			return SD;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].canWrite()) {
				String currentPath = files[i].getAbsolutePath();
				long currentFreeSize = getSDFreeSize(currentPath);
				if (currentFreeSize > freeSize) {
					SD = currentPath;
					freeSize = currentFreeSize;
				}
			}
		}
		return SD;
	}

	/**
	 * 获取SDCard的剩余空间
	 * 
	 * @return
	 */
	public static long getSDFreeSize(String path) {
		// Stays -1 if anything throws; a missing folder is created first so StatFs gets an
		// existing path.
		long s = -1;
		try {
			// 外部存储路径
			File file = new File(path);
			// 无文件夹创建文件夹
			if (!file.exists()) {
				file.mkdirs();
			}
			// 获取剩余存储空间,方法是获取区块大小和可以存储的区块数量之后两者相乘
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both factors are long here, so the product does not overflow int: 1,000 blocks ×
			// 4,096 bytes = 4,096,000 bytes.
			s = availableBlocks * blockSize;// 外部剩余空间
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String getStorageDir(Context context) {
		return getStorageDir(context, true);
	}

	/**
	 * 获取存储路径
	 */
	public static String getStorageDir(Context context, boolean useDefaultRoot) {
		// Order: writable primary external storage, then the roomiest writable sibling volume,
		// then LOCAL_FILE_PATH or null depending on useDefaultRoot.
		String storageDirectory = null;
		String SDCardDir = Environment.getExternalStorageDirectory().toString();
		// 外部存储不可写时，查找其他可用的存储空间
		if (!(new File(SDCardDir).canWrite())) {
			SDCardDir = getSDCardDir();
			if (SDCardDir != null) {
				String rootPath = SDCardDir + File.separator + "solmevex"
						+ File.separator + "jihuiduochat";
				storageDirectory = rootPath;
				Logger.i("\u9879\u76ee\u5b58\u50a8\u8def\u5f84\u91c7\u7528\u81ea\u52a8\u627e\u5bfb\u53ef\u7528\u5b58\u50a8\u7a7a\u95f4\u7684\u65b9\u5f0f   storageDirectory:"
						+ storageDirectory);
			} else {
				// The one-argument overload passes true, so that overload never returns null.
				if (useDefaultRoot) {
					Logger.i("\u6ca1\u6709\u627e\u5230\u53ef\u7528\u7684\u5b58\u50a8\u8def\u5f84  \u91c7\u7528cachedir");
					storageDirectory = LOCAL_FILE_PATH;
				} else {
					storageDirectory = null;
				}
			}
		} else {
			String rootPath = SDCardDir + File.separator + "solmevex"
					+ File.separator + "jihuiduochat";
			storageDirectory = rootPath;
			Logger.i("\u9879\u76ee\u5b58\u50a8\u8def\u5f84\u91c7\u7528sdcard\u7684\u5730\u5740   storageDirectory:"
					+ storageDirectory);
		}
		return storageDirectory;
	}

	/**
	 * 获取用户聊天背景大图路径
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserBgImageFilePath(String userId) {
		// Only the folder is created; the file itself is not.
		return getUserImageCacheDir(userId)
				+ File.separator + "chat_bg.png";
	}

	/**
	 * 获取用户聊天背景大图路径
	 * 
	 * @param userId
	 * @param groupId
	 * @return
	 */
	public static String getUserBgImageFilePath(String userId, String groupId) {
		// The group id goes into the name, e.g. "42" gives "chat_bg_42.png".
		return getUserImageCacheDir(userId)
				+ File.separator + "chat_bg_" + groupId
				+ ".png";
	}

	/**
	 * 获取用户截屏路径
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserCaptureCacheFilePath(String userId) {
		return getUserImageCacheDir(userId)
				+ File.separator + "captureTemp.png";
	}

	/**
	 * 获取用户截屏路径
	 * 
	 * @param userId
	 * @param filename
	 * @return
	 */
	public static String getUserCaptureCacheFilePath(String userId,
			String filename) {
		// For filename "abc" the result is "<image dir>/capture_temp_abc.jpg".
		return getUserImageCacheDir(userId)
				+ File.separator + "capture_temp_"
				+ filename + ".jpg";
	}

	/**
	 * 获取用户文件缓存路径
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserFileCacheDir(String userId) {
		initLoginStoragePath(userId);
		File file = new File(RESOURCE_USER_FILE_CACHE_PATH);
		checkDirectory(file);
		return RESOURCE_USER_FILE_CACHE_PATH;
	}

	public static String getUserFileCacheFilePath(String userId, String filename) {
		return getUserFileCacheDir(userId)
				+ File.separator + filename
				+ ".txt";
	}

	/**
	 * 获取用户头像缓存路径
	 * 
	 * @param userId
	 * @param filename
	 * @return
	 */
	public static String getUserHeadCacheFilePath(String userId, String filename) {
		// Uses the head image folder with the same "capture_temp_<name>.jpg" pattern as captures.
		return getUserHeadImageCacheDir(userId)
				+ File.separator + "capture_temp_"
				+ filename + ".jpg";
	}

	/**
	 * 加载自己的头像
	 * 
	 * @param listener
	 */
	public static void getUserHeadImage(FileDownload_Upload.FileFinishListener listener) {
		// 加载自己的头像
		User user = JHDDataManager.getInstance().getUser();
		// Only the first image URL is downloaded; nothing happens when there is no user or the
		// array is empty or starts with null.
		if (user != null && user.imageUrl != null && user.imageUrl.length > 0) {
			if (user.imageUrl[0] != null) {
				FileDownload_Upload.downloadFile(user.imageUrl[0], listener,
						getUserHeadImageCacheDir(String.valueOf(user.userID)));
			}
		}
	}

	/**
	 * 获取用户头像缓存路径
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserHeadImageCacheDir(String userId) {
		initLoginStoragePath(userId);
		File file = new File(RESOURCE_USER_HEAD_IMAGE_CACHE_PATH);
		checkDirectory(file);
		return RESOURCE_USER_HEAD_IMAGE_CACHE_PATH;
	}

	/**
	 * 获取用户图片缓存路径
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserImageCacheDir(String userId) {
		initLoginStoragePath(userId);
		File file = new File(RESOURCE_USER_IMAGE_CACHE_PATH);
		checkDirectory(file);
		return RESOURCE_USER_IMAGE_CACHE_PATH;
	}

	/**
	 * 获取用户录音路径
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserRecordCacheDir(String userId) {
		initLoginStoragePath(userId);
		File file = new File(RESOURCE_USER_RECORD_CACHE_PATH);
		checkDirectory(file);
		return RESOURCE_USER_RECORD_CACHE_PATH;
	}

	/**
	 * 获取用户名片缓存路径
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserVcardCacheDir(String userId) {
		// Unlike the other getters, this does not run checkDirectory, so the vcard folder may not
		// exist on disk.
		initLoginStoragePath(userId);
		return RESOURCE_USER_VCARD_CACHE_PATH;
	}

	public static String getUserVcardFilePath(String userId, String filename) {
		return getUserVcardCacheDir(userId)
				+ File.separator + filename
				+ ".vcf";
	}

	/**
	 * 初始化当前用户的存储路径
	 * 
	 * @param userId
	 */
	public static void initLoginStoragePath(String userId) {
		// Runs on every getter call; if no root is found, the user fields keep their previous
		// values. For user "123" the image folder is ROOT_PATH/123/image.
		ROOT_PATH = getAppStorageDir(JHDDataManager.getInstance().getContext());
		if (ROOT_PATH != null) {
			RESOURCE_USER_FILE_CACHE_PATH = ROOT_PATH + File.separator + userId
					+ File.separator + "file";
			RESOURCE_USER_IMAGE_CACHE_PATH = ROOT_PATH + File.separator
					+ userId + File.separator + "image";
			RESOURCE_USER_RECORD_CACHE_PATH = ROOT_PATH + File.separator
					+ userId + File.separator + "record";
			RESOURCE_USER_VIDEO_CACHE_PATH = ROOT_PATH + File.separator
					+ userId + File.separator + "video";
			RESOURCE_USER_VCARD_CACHE_PATH = ROOT_PATH + File.separator
					+ userId + File.separator + "vcard";
			RESOURCE_USER_HEAD_IMAGE_CACHE_PATH = ROOT_PATH + File.separator
					+ userId + File.separator + "head_image";
			USER_OAUTH_IMAGE_PATH = ROOT_PATH + File.separator + userId
					+ File.separator + "oauth_image";
		}
	}

	public static boolean isFile(String path) {
		// False for null, missing paths and folders.
		return path != null && new File(path).isFile();
	}

	/**
	 * 检测SDCard是否可用
	 * 
	 * @return
	 */
	public static boolean isMounted() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return "mounted".equals(Environment.getExternalStorageState());
	}

	/**
	 * 确保目录存在，不存在则创建
	 * 
	 * @param dir
	 * @return
	 */
	private static boolean makeDir(String dir) {
		File file = new File(dir);
		// Returns true for an existing folder; otherwise returns the mkdirs result, which is false
		// when a plain file occupies the path.
		if (!file.isDirectory()) {
			return file.mkdirs();
		} else {
			return true;
		}
	}
}
