/*
 * Static front end for uploading, downloading and deleting files through one lazily created
 * FileService. The upload methods check the request, enforce a size limit, and send the main
 * stream. When a thumbnail stream is present, they send it too and reuse one caller progress bar
 * for both. Returned ids are prefixed with ClientConfig.trackerHttp. Delete and download strip
 * that prefix again before calling the service. No method throws; results are reported by setting
 * status, id, data or a description on the passed FileInfo.
 */
package com.solmevex.fastdfs.api;

import com.solmevex.fastdfs.client.ClientConfig;
import com.solmevex.fastdfs.common.FileIdConvertor;
import com.solmevex.fastdfs.common.FileUtils;
import com.solmevex.fastdfs.model.FileInfo;
import com.solmevex.fastdfs.model.StatusEnum;
import com.solmevex.fastdfs.service.FileService;
import com.solmevex.fastdfs.service.IProgressBar;
import com.solmevex.fastdfs.service.impl.FileServiceImpl1;

import java.io.InputStream;
import java.util.List;

import org.csource.common.MyException;

/**
 * 文件操作工厂
 */
public class FileManagerAPI {

	/**
	 * Shared by every call; volatile so the double-checked creation below publishes a fully built
	 * instance.
	 */
	private volatile static FileService fileServer = null;

	/**
	 * 获取文件操作实例
	 */
	private static FileService getFileServer() {
		if (fileServer == null) {
			synchronized (FileManagerAPI.class) {
				if (fileServer == null) {
					fileServer = new FileServiceImpl1();
				}
			}
		}
		return fileServer;
	}

	private FileManagerAPI() {
	}

	/**
	 * 上传文件，有缩略图数据流时一并上传缩略图
	 * **/
	public static FileInfo uploadFile(FileInfo info) {
		// A failed parameter check sets a description and returns without touching the status, so
		// callers must test the status, not the return value.
		if (info == null || !info.checkISAndExt()) {
			if (info != null) {
				info.setDesc("\u7f3a\u5c11\u53c2\u6570");
			}
			return info;
		}
		try {
			InputStream is = info.getIs();
			InputStream extIs = info.getExtIs();
			// Either stream larger than 30 * 1024 * 1024 = 31457280 bytes rejects the whole
			// upload.
			if (!verifyFileSize(is) || !verifyFileSize(extIs)) {
				info.setDesc("\u6587\u4ef6\u5927\u5c0f\u8d85\u51fa\u9650\u5236");
				return info;
			}
			String ext = info.getExt();
			IProgressBar bar = info.getProgressBar();
			String id = null;
			if (bar == null) {
				id = getFileServer().uploadFile(is, ext, null);
				// The thumbnail upload gets the main file's id and the "_thumbnails" suffix, and
				// its returned id overwrites the main id.
				if (extIs != null) {
					id = getFileServer().uploadFile(extIs, ext, "_thumbnails", id, null);
				}
			} else {
				if (extIs == null) {
					id = getFileServer().uploadFile(is, ext, null, bar);
				} else {
					// With both a progress bar and a thumbnail, the helper below maps two uploads
					// onto one progress range.
					id = uploadFile(ext, is, extIs, bar);
				}
			}
			// Status is set only when an id came back; any exception is printed and leaves the
			// info unsuccessful.
			if (id != null) {
				StringBuffer buff = new StringBuffer();
				buff.append(ClientConfig.trackerHttp).append(id);
				id = buff.toString();
				info.setId(id);
				info.setStatus(StatusEnum.SUCCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 验证文件大小
	 */
	private static boolean verifyFileSize(InputStream is) {
		if (FileUtils.getFileSize(is) > 30 * 1024 * 1024) {
			return false;
		}
		return true;
	}

	/**
	 * 上传文件和对应缩略图
	 * @param ext 文件后缀名
	 * @param is 文件数据流
	 * @param extIs 缩略图数据流
	 * @param bar 进度条
	 * @return id
	 * @throws MyException
	 */
	private static String uploadFile(String ext, InputStream is, InputStream extIs, final IProgressBar bar)
			throws MyException {
		String id = null;
		// Progress for both uploads is reported against the combined size: with a 100-byte file
		// and a 20-byte thumbnail, the total is 120.
		final long isSize = FileUtils.getFileSize(is);
		final long extISize = isSize + FileUtils.getFileSize(extIs);
		id = getFileServer().uploadFile(is, ext, null, new IProgressBar() {
			@Override
			public  void progress(long pos, long total) {
				bar.progress(pos, extISize);
			}
		});
		id = getFileServer().uploadFile(extIs, ext, "_thumbnails", id, null, new IProgressBar() {
			@Override
			public  void progress(long pos, long total) {
				// Thumbnail positions are shifted past the main file, so thumbnail position 5 is
				// reported as 105 of 120.
				bar.progress(isSize + pos, extISize);
			}
		});
		return id;
	}

	/**
	 * 批量上传
	 */
	public static List<FileInfo> uploadFile(List<FileInfo> list) {
		if (list == null || list.isEmpty()) {
			return list;
		}
		for (FileInfo fileInfo : list) {
			uploadFile(fileInfo);
		}
		return list;
	}

	/**
	 * 删除文件
	 * @param ids  xxxxx,xxxxx...
	 * @return 返回删除文件数
	 */
	public static int deleteFile(String ids) {
		int count = 0;
		if (ids == null) {
			return count;
		}
		String[] tmp = ids.split(",");
		if (tmp == null || tmp.length == 0) {
			return count;
		}
		for (String string : tmp) {
			try {
				// Strips the prefix added on upload so the service sees the bare id.
				string = string.replace(ClientConfig.trackerHttp, "");
				boolean flag = getFileServer().deleteFile(string);
				if (flag) {
					count++;
					String ext_name = FileUtils.getFileExtName(string);
					// Image ids also lose their thumbnail: "a/b.jpg" becomes "a/b_thumbnails.jpg".
					// Only the main delete is counted, and thumbnail failures are not reported.
					if ("bmp,BMP,jpg,JPG,jpeg,JPEG,png,PNG,gif,GIF".indexOf(ext_name) != -1) {
						String ext = "_thumbnails" + "." + ext_name;
						string = string.replace("." + ext_name, ext);
						getFileServer().deleteFile(string);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * 下载文件
	 */
	public static FileInfo downloadFile(FileInfo info) {
		if (info == null || !info.checkIdAndPath()) {
			if (info != null) {
				info.setDesc("\u7f3a\u5c11\u53c2\u6570");
			}
			return info;
		}
		try {
			String id = info.getId();
			String path = info.getPath();
			IProgressBar bar = info.getProgressBar();
			// Same prefix stripping as in delete, since callers pass the id returned by upload.
			id = id.replace(ClientConfig.trackerHttp, "");
			boolean flag = getFileServer().downloadFile(id, path, bar);
			if (flag) {
				info.setName(FileIdConvertor.getFileName(id));
				info.setStatus(StatusEnum.SUCCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 下载文件
	 */
	public static List<FileInfo> downloadFile(List<FileInfo> list) {
		if (list == null || list.isEmpty()) {
			return list;
		}
		for (FileInfo fileInfo : list) {
			downloadFile(fileInfo);
		}
		return list;
	}

	/**
	 * 获取文件数据
	 */
	public static FileInfo downloadFileBytes(FileInfo info) {
		if (info == null || info.getId() == null) {
			if (info != null) {
				info.setDesc("\u7f3a\u5c11\u53c2\u6570");
			}
			return info;
		}
		try {
			String id = info.getId().replace(ClientConfig.trackerHttp, "");
			byte[] data = getFileServer().downloadFile(id);
			if (data != null) {
				info.setData(data);
				info.setStatus(StatusEnum.SUCCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
