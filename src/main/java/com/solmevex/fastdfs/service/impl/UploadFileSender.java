/*
 * Supplies upload content to the FastDFS client by copying an input stream to the connection's
 * output stream in 256 KiB chunks. When a progress bar is set, each chunk reports the bytes sent
 * so far against a size taken from FileUtils.getFileSize. The stream is not closed here.
 */
package com.solmevex.fastdfs.service.impl;

import com.solmevex.fastdfs.common.FileUtils;
import com.solmevex.fastdfs.service.IProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.csource.fastdfs.UploadCallback;

public class UploadFileSender implements UploadCallback {

	private InputStream inStream;
	private IProgressBar progressBar;
	
	/**
	 * With no progress bar, send takes the plain copy loop.
	 */
	public UploadFileSender(InputStream is){
		inStream = is;
	}
	
	public UploadFileSender(InputStream is, IProgressBar progressBar){
		this.inStream = is;
		this.progressBar = progressBar;
	}
	
	@Override
	public int send(OutputStream out) throws IOException {
		
		// If every read fills the buffer, a 600 KiB stream is sent as 256, 256 and 88 KiB, with
		// progress reported at 256, 512 and 600 KiB.
		byte[] buff = new byte[256 * 1024];
		long curPos = 0;
		
		if(progressBar != null){
			long fileSize = FileUtils.getFileSize(inStream);
			int length = -1;
			while((length = inStream.read(buff)) != -1){
				out.write(buff, 0, length);
				curPos += length;
				progressBar.progress(curPos, fileSize);
			}
		}else{
			int length = -1;
			while((length = inStream.read(buff)) != -1){
				out.write(buff, 0, length);
			}
		}
		
		// Status 0 is returned once read reports end of stream; read or write errors propagate as
		// IOException.
		return 0;
		
	}

}
