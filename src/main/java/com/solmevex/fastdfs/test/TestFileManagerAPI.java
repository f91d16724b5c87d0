/*
 * Runs manual checks against the FastDFS client API: uploads, downloads and deletions of single
 * files and lists of files, plus one raw ranged HTTP download. Each method builds FileInfo objects
 * (an id or an input stream, a target folder or an extension, optionally an IProgressBar that
 * prints current/total) and hands them to the static FileManagerAPI methods, then prints the
 * returned ids, names or counts. beforeMethod points ClientConfig at the tracker on port 22122.
 */
package com.solmevex.fastdfs.test;

import com.solmevex.fastdfs.api.FileManagerAPI;
import com.solmevex.fastdfs.client.ClientConfig;
import com.solmevex.fastdfs.common.FileUtils;
import com.solmevex.fastdfs.model.CompressImage;
import com.solmevex.fastdfs.model.FileInfo;
import com.solmevex.fastdfs.service.IProgressBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class TestFileManagerAPI {

	/**
	 * The tracker host comes from the server.host system property, falling back to a fixed
	 * default, so another host can be targeted without editing code.
	 */
	public void beforeMethod(){
		//设置tracker服务器地址
		 ClientConfig.setTrackerAddresses(new InetSocketAddress[]{new InetSocketAddress(System.getProperty("server.host", "203.0.113.10"), 22122)}); 
	}
	
	/**
	 * Resumes a download by asking the server only for bytes from offset 102401 onward and writing
	 * them at that same offset in the local file.
	 */
	public void test() throws IOException {
		URL url = new URL("http://192.168.1.205/group1/M00/00/02/wKgBzVVHv4WALdZcAAl5WLU-YRY663.jpg");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
        conn.setRequestProperty("User-Agent", "NetFox");  
        conn.setRequestProperty("RANGE", "bytes=102401-");  
          
        InputStream is = conn.getInputStream();  
        RandomAccessFile rFile = new RandomAccessFile("D:\\DownloadFastDFS\\test.jpg", "rw");  
        // The response's first byte belongs at file position 102401, so the write position must be
        // moved there before copying.
        rFile.seek(102401);  
          
        int data = 0;  
        byte[] buffer = new byte[1024];  
        // read returns the number of bytes actually filled, at most 1024, or -1 at end of stream;
        // only that many bytes are written.
        while((data=is.read(buffer, 0, buffer.length))!=-1) {  
            rFile.write(buffer, 0, data);  
        }  
	}
	
	public void testDel(){
		int i = FileManagerAPI.deleteFile("http://" + System.getProperty("server.host", "203.0.113.10") + ":8888/group1/M00/00/00/Cu3kG1V1ZYOAfQAmAAvea_OGt2M447.jpg");
		System.out.println(i);
	}
	
	public void testDel1(){
		// Two file ids are passed in one string, separated by a comma, and a single int result
		// comes back.
		int i = FileManagerAPI.deleteFile("group1/M00/00/00/wKgBzVUwTRmAcAhyAAiQfKHDaaQ366.jpg,group2/M00/00/00/wKgBzFUwFRKABVY5AAl5WLU-YRY801.jpg");
		System.out.println(i);
	}

	public void testDownload(){
		FileInfo fileInfo = new FileInfo();
		// Here the id is a full HTTP URL rather than a bare group/path id.
		fileInfo.setId("http://" + System.getProperty("server.host", "203.0.113.10") + ":8888/group1/M00/00/00/Cu3kG1V1ZYOAfQAmAAvea_OGt2M447.jpg");
		
		fileInfo.setPath("D:\\DownloadFastDFS");
		fileInfo.setProgressBar(new IProgressBar() {
			
			@Override
			public void progress(long current, long total) {
				System.out.println(current+"/"+total);
			}
		});
		FileInfo downloaded = FileManagerAPI.downloadFile(fileInfo);
		System.out.println(downloaded.getName());
	}
	
	public void testDownload1(){
		FileInfo fileInfo1 = new FileInfo("group1/M00/00/02/wKgBzVU_wlOACBcPAAl5WLU-YRY795.jpg","D:\\DownloadFastDFS");
		
		FileInfo fileInfo2 = new FileInfo("group2/M00/00/00/wKgBzFUwFRKABVY5AAl5WLU-YRY801.jpg","D:\\DownloadFastDFS");

		// Both files are fetched with one list call, and the returned FileInfos give the folder
		// and name of each saved file.
		List<FileInfo> listFile = Arrays.asList(new FileInfo[]{fileInfo1, fileInfo2});

		List<FileInfo> lfi = FileManagerAPI.downloadFile(listFile);
		
		for (FileInfo lf : lfi) {
			System.out.println(lf.getPath()+File.separator+lf.getName());
		}
	}
	
	public void testUpload() throws IOException{
		FileInfo fileInfo = new FileInfo();
		File file = new File("D:\\Penguins.jpg");
		InputStream in = new FileInputStream(file);
		
		// The whole image is buffered in memory so that two separate streams can be built over the
		// same bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte [] buffer = new byte[1024];
		while(true) {
            int ch = in.read(buffer);
            if (ch < 0)
                break;
            baos.write(buffer,0,ch);
        }
		baos.flush();
		ByteArrayInputStream bareIs = new ByteArrayInputStream(baos.toByteArray());
		// Each ByteArrayInputStream keeps its own read position, so compressing the thumbnail does
		// not consume the stream used for the original upload.
		ByteArrayInputStream thumbnailSource = new ByteArrayInputStream(baos.toByteArray());
		CompressImage thumbnail = new CompressImage();
		InputStream thumbnailIs = thumbnail.compressPic(thumbnailSource);
		
		System.out.println(FileUtils.getFileSize(in));

		// The original goes in through setIs and the compressed thumbnail through setExtIs, so one
		// uploadFile call receives both.
		fileInfo.setIs(bareIs);
		fileInfo.setExtIs(thumbnailIs);
		fileInfo.setExt("jpg");
		fileInfo.setProgressBar(new IProgressBar() {
			
			@Override
			public void progress(long current, long total) {
				System.out.println(current+"/"+total);
			}
		});
		FileInfo uploaded = FileManagerAPI.uploadFile(fileInfo);
		System.out.println(uploaded.getId());
	}
	
	public void testUpload1() throws FileNotFoundException{
		for (int i = 0; i < 10; i++) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
				}
			}).start();
		}
		File file = new File("D:\\Lighthouse.jpg");
		InputStream in = new FileInputStream(file);
		
		// These FileInfos carry only a stream and an extension, and the two are uploaded together
		// as one list.
		FileInfo fileInfo = new FileInfo(in,"jpg");
		
		File f = new File("D:\\Tulips.jpg");
		InputStream in1 = new FileInputStream(f);
		FileInfo fileInfo1 = new FileInfo(in1,"jpg");

		List<FileInfo> listFile = Arrays.asList(new FileInfo[]{fileInfo, fileInfo1});
		
		List<FileInfo> lfi = FileManagerAPI.uploadFile(listFile);
		
		for (FileInfo lf : lfi) {
			System.out.println(lf.getId());
		}
	}
	
	/**
	 * Streams a large video straight from disk without buffering it, with a progress callback
	 * printing current/total.
	 */
	public void testUpload11() throws FileNotFoundException{
		File file = new File("D:\\Wildlife.wmv");
		InputStream in = new FileInputStream(file);
		
		FileInfo fileInfo = new FileInfo();
		fileInfo.setIs(in);
		fileInfo.setExt("wmv");
		fileInfo.setProgressBar(new IProgressBar() {
			
			@Override
			public void progress(long current, long total) {
				System.out.println(current+"/"+total);
			}
		});
		FileInfo uploaded = FileManagerAPI.uploadFile(fileInfo);
		System.out.println(uploaded.getId());
	}
}
