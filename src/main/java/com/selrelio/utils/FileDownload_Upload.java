/*
 * Fetches and stores image files through FileManagerAPI, each asynchronous method doing its work
 * on a new background Thread and reporting through FileFinishListener. Downloads first look for a
 * local copy under rootPath, named by the last "/" segment of the id, and only call
 * FileManagerAPI.downloadFile when that file is missing. Uploads take the extension from the path,
 * open the image and, if asked, a thumbnail as streams via PictureUtil, then pass them to
 * FileManagerAPI.uploadFile. downloadImage is the one synchronous method and returns bytes
 * directly. No state is shared between calls; each call builds its own FileInfo objects.
 */
package com.selrelio.utils;

import com.solmevex.fastdfs.api.FileManagerAPI;
import com.solmevex.fastdfs.model.FileInfo;
import com.solmevex.fastdfs.model.StatusEnum;

import java.io.InputStream;
import java.util.ArrayList;

public class FileDownload_Upload {
	
     /**
      * Single-file methods report through finish and batch methods through finishs; both are
      * invoked on the worker thread, not the caller's thread, so a listener that touches
      * thread-bound state must hand the result over itself.
      */
     public interface FileFinishListener{
    	void finish(FileInfo fileInfo);
    	void finishs(ArrayList<FileInfo> nFileInfos);
    	
     }
     
	
    /**
     * 下载文件
     *@param fileId 图片URL地址
     *@param rootPath 图片存放文件夹
     */
     public static void downloadFile(final String fileId,final FileFinishListener listener,final String rootPath){

         // The caller returns at once; the result arrives only through the listener, and with a
         // null listener the outcome is not reported anywhere.
         new Thread(new Runnable() {
			
			@Override
			public void run() {
				FileInfo fileInfo = new FileInfo();
				fileInfo.setId(fileId);
				fileInfo.setPath(rootPath);
				// The local name is the text after the last "/", e.g. "a/b/c.png" gives "c.png";
				// an id with no "/" is used whole.
				String name = fileId.split("/")[fileId.split("/").length-1];
				// When a file of that name already exists under rootPath, the returned FileInfo
				// carries only id, path and name, with no download performed.
				if(new java.io.File(rootPath+"/"+name).exists()){
					// 文件存在, 读取本地文件
                	fileInfo.setName(name);
				} else{
					// 文件不存在,下载并保存本地
					fileInfo = FileManagerAPI.downloadFile(fileInfo);
				}
				
            	// finish receives whatever FileManagerAPI.downloadFile returned when a download
            	// was needed.
            	if (listener != null) {
            		listener.finish(fileInfo);
            	}
			}
		}).start();
     }
     
     
     public static void downloadFiles(final ArrayList<String> fileIds,final FileFinishListener listener,final String rootPath) {
	    	
         new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<FileInfo> nFileInfos = new ArrayList<FileInfo>();
				// Files are handled one after another on the single worker thread, so nFileInfos
				// keeps the same order as fileIds.
				for (int i = 0; i < fileIds.size(); i++) {
					FileInfo nFileInfo = new FileInfo();
					nFileInfo.setId(fileIds.get(i));
					nFileInfo.setPath(rootPath);
					String name = fileIds.get(i).split("/")[fileIds.get(i).split("/").length-1];
					if(new java.io.File(rootPath+"/"+name).exists()){
						// 文件存在, 读取本地文件
	                	nFileInfo.setName(name);
	                	nFileInfos.add(nFileInfo);
					} else{
						// 文件不存在,下载并保存本地
						nFileInfos.add(FileManagerAPI.downloadFile(nFileInfo));
					}
				}
            	// The listener fires once, after every id has been checked or downloaded; an empty
            	// fileIds list yields an empty list.
            	if (listener != null) {
            		listener.finishs(nFileInfos);
            	}
			}
		}).start();
	}
     
     
   /**
    * 下载文件
    *@param filePath   图片URL地址
    *@return 图片二进制数组
    */
     public static byte[] downloadImage(String filePath){
    	 // Stays null unless the download reports SUCCESS, so callers must check for null.
    	 byte[] data = null;
    	 
    	 FileInfo fileInfo = new FileInfo();
    	
    	 try {
			fileInfo.setId(filePath);
			// The return value is ignored; status and data are read back from this same fileInfo
			// afterwards, and any exception is only printed, leaving the status as it was.
			FileManagerAPI.downloadFileBytes(fileInfo);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
 		//判断文件是否下载成功
    	if(fileInfo.getStatus()==StatusEnum.SUCCESS){
    		// Runs only when the status read from fileInfo equals StatusEnum.SUCCESS.
    		data = fileInfo.getData();
    	}
    	return data;
     }	
     
     
     /**
      * 上传文件
      * @param path           上传的图片路径
      * @param smallPicture   是否上传缩略图
      */
     public static void uploadFile(final String path, final boolean smallPicture, final FileFinishListener listener) {
    	 // Created on the caller's thread and captured by the Runnable, which fills it in and
    	 // uploads it.
    	 final FileInfo fileInfo = new FileInfo(); 
    	 new Thread(new Runnable() {
			
			@Override
			public void run() {

	        	 //获取图片扩展名
	        	 String exsion = path.substring(path.lastIndexOf(".")+1);
	        	 // The extension is everything after the last ".", e.g. "/img/x.photo.jpg" gives
	        	 // "jpg"; with no "." lastIndexOf returns -1, so the whole path is used.
	        	 fileInfo.setExt(exsion);
	        	 InputStream is = PictureUtil.bitmapToInputStream(path);
	        	 fileInfo.setIs(is);
	        	 //判断是否上传缩略图
	        	 if(smallPicture){
	  	        	 // The thumbnail stream is set only when smallPicture is true; otherwise extIs
	  	        	 // stays unset.
	  	        	 InputStream extIs = PictureUtil.bitmapThumbnailToInputStream(path);
	  	        	 fileInfo.setExtIs(extIs);
	        	 }
	        	 
	        	 // The listener receives the FileInfo returned by the upload, not the one built
	        	 // here.
	        	 FileInfo nfileInfo = FileManagerAPI.uploadFile(fileInfo);
	        	 
	        	 if(listener!=null){
	        		 listener.finish(nfileInfo);
	        	 }		
			}
		}).start();
    	 
     }
     
     
     
     
     /**
      * 上传文件
      * @param path           		上传的图片路径
      * @param smallPicture   		是否上传缩略图
      * @param actualsizeCompression 是否对原图进行压缩
      */
     public static void uploadFile(final String path, final boolean smallPicture,final boolean actualsizeCompression, final FileFinishListener listener) {
    	 final FileInfo fileInfo = new FileInfo();
    	 new Thread(new Runnable() {
			
			@Override
			public void run() {
	        	 //获取图片扩展名
	        	 String exsion = path.substring(path.lastIndexOf(".")+1);
	        	 fileInfo.setExt(exsion);
	        	 // Differs from the three-argument overload only in passing actualsizeCompression
	        	 // through to PictureUtil for the full-size image.
	        	 InputStream is = PictureUtil.bitmapToInputStream(path,actualsizeCompression);
	        	 fileInfo.setIs(is);
	        	 //判断是否上传缩略图
	        	 if(smallPicture){
	  	        	 InputStream extIs = PictureUtil.bitmapThumbnailToInputStream(path);
	  	        	 fileInfo.setExtIs(extIs);
	        	 }
	        	 
	        	 FileInfo nfileInfo = FileManagerAPI.uploadFile(fileInfo);
	        	 
	        	 if(listener!=null){
	        		 listener.finish(nfileInfo);
	        	 }
			}
		}).start();
	}
     
     
     
     /**
      * 上传多个文件
      * @param paths        上传的多个图片地址
      * @param smallPicture 是否上传缩略图
      */
     public static void uploadFiles(final ArrayList<String> paths, final boolean smallPicture, final FileFinishListener listener) {
    	new Thread(new Runnable() {
		
			@Override
			public void run() {
				ArrayList<FileInfo> nFileInfos = new ArrayList<FileInfo>();
				// Each path gets a fresh FileInfo and is uploaded in turn, so the results list
				// follows the order of paths.
				for (int i = 0; i < paths.size(); i++) {
					FileInfo nFileInfo = new FileInfo();
					String exsion = paths.get(i).substring(paths.get(i).lastIndexOf(".")+1);
					nFileInfo.setExt(exsion);
					InputStream is = PictureUtil.bitmapToInputStream(paths.get(i));
					nFileInfo.setIs(is);
					if(smallPicture){
						InputStream extIs = PictureUtil.bitmapThumbnailToInputStream(paths.get(i));
						nFileInfo.setExtIs(extIs);
					}
					// Results are collected and delivered together through finishs after the last
					// upload.
					nFileInfos.add(FileManagerAPI.uploadFile(nFileInfo));
				}
            	if (listener != null) {
            		listener.finishs(nFileInfos);
            	}
			}
		}).start();
	}
     
     
     
     /**
      * 上传多个文件
      * @param paths        上传的多个图片地址
      * @param smallPicture 是否上传缩略图
      * @param maxsize      缩略图的最大值
      */
     public static void uploadFiles(final ArrayList<String> paths, final boolean smallPicture, final FileFinishListener listener,final int maxsize) {
    	new Thread(new Runnable() {
		
			@Override
			public void run() {
				ArrayList<FileInfo> nFileInfos = new ArrayList<FileInfo>();
				for (int i = 0; i < paths.size(); i++) {
					FileInfo nFileInfo = new FileInfo();
					String exsion = paths.get(i).substring(paths.get(i).lastIndexOf(".")+1);
					nFileInfo.setExt(exsion);
					InputStream is = PictureUtil.bitmapToInputStream(paths.get(i));
					nFileInfo.setIs(is);
					if(smallPicture){
						// Unlike the other batch overloads, maxsize is passed to the thumbnail
						// conversion; the full-size image is converted the same way as in the
						// overload without maxsize.
						InputStream extIs = PictureUtil.bitmapThumbnailToInputStream(paths.get(i),maxsize);
						nFileInfo.setExtIs(extIs);
					}
					nFileInfos.add(FileManagerAPI.uploadFile(nFileInfo));
				}
            	if (listener != null) {
            		listener.finishs(nFileInfos);
            	}
			}
		}).start();
	}
   
     
     /**
      * 上传文件
      * @param paths         上传的多个图片路径
      * @param smallPicture  是否上传缩略图
      * @param actualsizeCompression 是否对原图进行压缩
      */
     public static void uploadFiles(final ArrayList<String> paths, final boolean smallPicture,final boolean actualsizeCompression, final FileFinishListener listener) {
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<FileInfo> nFileInfos = new ArrayList<FileInfo>();
				for (int i = 0; i < paths.size(); i++) {
					FileInfo fileInfo = new FileInfo();
		        	//获取图片扩展名
		        	String exsion = paths.get(i).substring(paths.get(i).lastIndexOf(".")+1);
		        	fileInfo.setExt(exsion);
		        	// actualsizeCompression applies only to the full-size stream; the thumbnail
		        	// call takes no compression flag.
		        	InputStream is = PictureUtil.bitmapToInputStream(paths.get(i),actualsizeCompression);
		        	fileInfo.setIs(is);
		        	//判断是否上传缩略图
		        	if(smallPicture){
		    	        InputStream extIs = PictureUtil.bitmapThumbnailToInputStream(paths.get(i));
		    	        fileInfo.setExtIs(extIs);
		        	}
		        	nFileInfos.add(FileManagerAPI.uploadFile(fileInfo));
				}
            	if (listener != null) {
            		listener.finishs(nFileInfos);
            	}
			}
		}).start();
	}

}
