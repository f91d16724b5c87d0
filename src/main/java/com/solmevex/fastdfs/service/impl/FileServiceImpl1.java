/*
 * Implements the same file service without retries: each call borrows a TrackerServer from a pool,
 * builds a StorageClient1 on it, and makes one storage call. The TrackerServer is returned to the
 * pool in a finally block. Every exception is printed and swallowed. Failures therefore show up
 * only in the return value: false for status operations, null for downloads and uploads, and empty
 * Properties for metadata.
 */
package com.solmevex.fastdfs.service.impl;

import com.solmevex.fastdfs.client.FilePropertiesAssembler;
import com.solmevex.fastdfs.client.TrackerServerPool;
import com.solmevex.fastdfs.common.FileIdConvertor;
import com.solmevex.fastdfs.common.FileUtils;
import com.solmevex.fastdfs.service.FileService;
import com.solmevex.fastdfs.service.IProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

import org.csource.common.NameValuePair;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.TrackerServer;

public class FileServiceImpl1 implements FileService {

	/**
	 * The single pool from which every method borrows its TrackerServer and to which it returns
	 * it.
	 */
	private TrackerServerPool pool = null;

	public FileServiceImpl1(){
		pool = new TrackerServerPool();
	}
	
	/**
	 * Calls set_metadata1 with OVERWRITE when flag is true and MERGE when it is false, and returns
	 * true only for status 0. Any exception is printed and reported as false.
	 */
	private boolean modifyMetaInfo(String filePath,Properties properties,boolean flag){
		TrackerServer ts = null;
		boolean result = false;
		try{
			ts = pool.getResource();
			// A null storage server lets the library locate the storage node through the borrowed
			// tracker.
			int r = new StorageClient1(ts,null).set_metadata1(filePath, FilePropertiesAssembler.toNameValuePairs(properties),flag ? ProtoCommon.STORAGE_SET_METADATA_FLAG_OVERWRITE : ProtoCommon.STORAGE_SET_METADATA_FLAG_MERGE);
			result = (0 == r) ? true : false;
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			// Returned in finally so the pool gets the tracker back on both success and failure
			// paths.
			pool.returnResource(ts);
		}
		return result;
	}

	@Override
	public boolean addMetaInfo(String fileId, Properties properties) {
		return this.modifyMetaInfo(fileId, properties, false);
	}
	
	@Override
	public boolean deleteFile(String fileId) {
		
		TrackerServer ts = null;
		boolean result = false;
		
		// A null or empty id returns false without borrowing from the pool.
		if(fileId == null || fileId.equals("")){
			return result;
		}
		
		try{
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts,null);
			int r = sc1.delete_file1(fileId);
			result = (0== r) ? true : false;
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			pool.returnResource(ts);
		}
		
		return result;
		
	}

	@Override
	public boolean downloadFile(String fileId, String localDir) {
		return this.downloadFile(fileId, localDir, null);
	}
	
	/**
	 * The local path is localDir joined with the file-name part of the id. An existing file is
	 * extended from its current length, and otherwise a new one is written. The result is true
	 * only when download_file1 returns 0.
	 */
	@Override
	public boolean downloadFile(String fileId, String localDir,IProgressBar progressBar) {
		
		TrackerServer ts = null;
		boolean result = false;

		if(null == fileId || fileId.equals("")){
			return result;
		}
		
		try{
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts,null);
			int res = -1;
			String name = FileIdConvertor.getFileName(fileId);
			File localFile = new File(localDir + File.separator + name);
			
			// 断点续传
			if(localFile.exists()){
				RandomAccessFile raf = new RandomAccessFile(localFile,"rw");
				try{
					// For example, an existing 1024-byte file resumes the download at offset 1024
					// and reads to the end.
					long startIndex = localFile.length();
					raf.seek(startIndex);
					res = sc1.download_file1(fileId, startIndex,0, new BreakPointDownloadCallback(raf,progressBar));
				} finally{
					raf.close();
				}
			} else{
				FileOutputStream os = new FileOutputStream(localFile);
				try{
					res = sc1.download_file1(fileId, new FileDownloadCallback(os,progressBar));
				} finally{
					os.close();
				}
			}
			
			result = (0 == res) ? true : false;
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			pool.returnResource(ts);
		}
		
		return result;
		
	}

	@Override
	public byte[] downloadFile(String fileId){
		return this.downloadFile(fileId, 0l);
	}

	@Override
	public byte[] downloadFile(String fileId,long startIndex){
		
		byte[] file = null;

		if(fileId == null || fileId.equals("")){
			return file;
		}
		
		TrackerServer ts = null;
		try {
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts, null);
			file = sc1.download_file1(fileId,startIndex,0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pool.returnResource(ts);
		}
		return file;
		
	}

	@Override
	public Properties getMetaInfo(String fileId) {
		
		TrackerServer ts = null;
		Properties prop = new Properties();
		
		try{
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts, null);
			NameValuePair[] metaInfos = sc1.get_metadata1(fileId);
			if(metaInfos != null){
				for(int i = 0;i < metaInfos.length;i++){
					prop.put(metaInfos[i].getName(), metaInfos[i].getValue());
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			pool.returnResource(ts);
		}
		return prop;
		
	}

	@Override
	public boolean updateMetaInfo(String fileId, Properties properties) {
		return this.modifyMetaInfo(fileId, properties, true);
	}

	@Override
	public String uploadFile(InputStream is, String fileExtName,String groupName,String filePath,Properties properties) {
		return this.uploadFile(is, fileExtName, groupName, filePath, properties, null);
	}
	
	@Override
	public String uploadFile(InputStream is, String fileExtName,String groupName,String filePath,Properties properties,IProgressBar progressBar) {
		
		TrackerServer ts = null;
		String path = null;
		
		try{
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts, null);
			NameValuePair[] metaInfos = FilePropertiesAssembler.toNameValuePairs(properties);
			path = sc1.upload_file1(filePath, groupName, FileUtils.getFileSize(is), new UploadFileSender(is,progressBar), fileExtName, metaInfos);
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			pool.returnResource(ts);
		}
		return path;
		
	}
	
	@Override
	public String uploadFile(InputStream is, String fileExtName, Properties properties){
		return this.uploadFile(is, fileExtName, properties, null);
	}
	
	@Override
	public String uploadFile(InputStream is, String fileExtName, Properties properties, IProgressBar progressBar) {
		
		TrackerServer ts = null;
		String path = null;
		
		try{
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts, null);
			NameValuePair[] metaInfos = FilePropertiesAssembler.toNameValuePairs(properties);
			path = sc1.upload_file1(null, FileUtils.getFileSize(is), new UploadFileSender(is,progressBar), fileExtName, metaInfos);
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			pool.returnResource(ts);
		}
		return path;
		
	}

	@Override
	public String uploadFile(byte[] file, String fileExtName,String groupName,String filePath,Properties properties) {

		TrackerServer ts = null;
		String path = null;
		
		try{
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts, null);
			NameValuePair[] metaInfos = FilePropertiesAssembler.toNameValuePairs(properties);
			path = sc1.upload_file1(filePath, groupName, file, fileExtName, metaInfos);
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			pool.returnResource(ts);
		}
		
		return path;
		
	}

	@Override
	public String uploadFile(byte[] file, String fileExtName, Properties properties) {
		
		TrackerServer ts = null;
		String path = null;
		
		try{
			ts = pool.getResource();
			StorageClient1 sc1 = new StorageClient1(ts, null);
			NameValuePair[] metaInfos = FilePropertiesAssembler.toNameValuePairs(properties);
			path = sc1.upload_file1(file, fileExtName, metaInfos);
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			pool.returnResource(ts);
		}
		return path;
		
	}

}
