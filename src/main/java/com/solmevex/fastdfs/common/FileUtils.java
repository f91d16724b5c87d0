/*
 * Reads a stream or a file fully into a byte array, takes the extension of a file name and
 * estimates the size of a stream. Failures are printed and give null or 0 instead of throwing.
 */
package com.solmevex.fastdfs.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Reads to the end of the stream without closing it, so the caller still owns the stream; on a
	 * read error the partial data is dropped and null is returned.
	 */
	public static byte[] getFileByte(InputStream is) {
		byte[] buffer = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[308224];
			int n;
			while ((n = is.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			buffer = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Opens the file and closes it in finally; a missing file gives null.
	 */
	public static byte[] getFileByte(File file) {
		byte[] buffer = null;
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			buffer = getFileByte(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	public static String getFileExtName(String fileName) {
		String extName = null;
		if (null != fileName && fileName.contains(".")) {
			int beginIndex = fileName.lastIndexOf(".");
			// "a.tar.gz" gives "gz", and "name." gives an empty string.
			extName = fileName.substring(beginIndex + 1);
		}
		return extName;
	}

	public static long getFileSize(InputStream is) {
		long size = 0L;
		try {
			if (is != null) {
				if (is instanceof FileInputStream) {
					// The channel size is the whole file length, however much has already been
					// read; for other streams available() may count only the bytes readable
					// without blocking, even 0.
					size = ((FileInputStream) is).getChannel().size();
				} else {
					size = is.available();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

}
