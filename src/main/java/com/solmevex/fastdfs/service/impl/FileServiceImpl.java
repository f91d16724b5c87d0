/*
 * Implements the file service on top of a shared FastDFS client, wrapping each storage call in a
 * retry loop. Every operation does the same steps: it resolves the group from the file id (or
 * passes null on upload), borrows a storage client for the current attempt, makes one call, and
 * returns the client in a finally block. A zero status, non-null array or non-null id counts as
 * success; otherwise the attempt counter rises and the call is repeated. Exceptions are not caught
 * inside the loops, so a thrown error ends the retries at once, and the two stream uploads run
 * only a single attempt.
 */
package com.solmevex.fastdfs.service.impl;

import com.solmevex.fastdfs.client.FastdfsClient;
import com.solmevex.fastdfs.client.FilePropertiesAssembler;
import com.solmevex.fastdfs.client.PoolableStorageClient;
import com.solmevex.fastdfs.common.Constant;
import com.solmevex.fastdfs.common.FileIdConvertor;
import com.solmevex.fastdfs.common.FileUtils;
import com.solmevex.fastdfs.service.FileService;
import com.solmevex.fastdfs.service.IProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

import org.csource.common.MyException;
import org.csource.common.NameValuePair;
import org.csource.fastdfs.ProtoCommon;

public class FileServiceImpl implements FileService {
	
	/**
	 * Created and initialised once in the constructor and shared by every method, each of which
	 * borrows and returns its own storage client per attempt.
	 */
	private FastdfsClient fdfsClient = null;

	public FileServiceImpl(){
		
		fdfsClient = new FastdfsClient();
		// A failed init is only printed, so the service is still constructed and the failure shows
		// up later, on the first call that needs a storage client.
		try {
			fdfsClient.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets metadata with the OVERWRITE flag when flag is true and with MERGE when it is false, and
	 * returns true only when set_metadata1 returns status 0. Only a non-zero status leads to
	 * another attempt, because an IOException or MyException leaves the loop and the method.
	 */
	private boolean modifyMetaInfo(String fileId,Properties properties,boolean flag) throws IOException, MyException{
		
		boolean result = false;
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		// one attempt plus up to five retries
		do{
			
			try {
				String groupName = FileIdConvertor.getGroupName(fileId);
				// The attempt counter is handed over with the group name, so each retry asks for a
				// fresh client under the same group.
				storageClient = fdfsClient.getStorageClient(groupName,tryCount);
				result = (0 == storageClient.set_metadata1(fileId, FilePropertiesAssembler.toNameValuePairs(properties),flag ? ProtoCommon.STORAGE_SET_METADATA_FLAG_OVERWRITE : ProtoCommon.STORAGE_SET_METADATA_FLAG_MERGE))
						? true
						: false;
			} finally{
				// Closing in finally returns the client to its owner even when set_metadata1
				// throws.
				fdfsClient.closeQuietly(storageClient);
			}
			if(result){
				break;
			}
			// The counter is raised only after a failed status and checked after the increment, so
			// the last attempt runs with tryCount equal to MAX_RETRY.
			tryCount++;
			
		}while(tryCount <= Constant.MAX_RETRY);

		return result;
	}
	
	@Override
	public boolean addMetaInfo(String fileId, Properties properties) throws IOException, MyException {
		return this.modifyMetaInfo(fileId, properties, false);
	}

	@Override
	public boolean deleteFile(String fileId) throws IOException, MyException {
		
		boolean result = false;
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		do{
			
			try {
				String groupName = FileIdConvertor.getGroupName(fileId);
				storageClient = fdfsClient.getStorageClient(groupName,tryCount);
				result = (0 == storageClient.delete_file1(fileId)) 
						? true
						: false;
			} finally{
				fdfsClient.closeQuietly(storageClient);
			}
			if(result){
				break;
			}
			tryCount++;
			
		}while(tryCount <= Constant.MAX_RETRY);

		return result;
	}

	@Override
	public boolean downloadFile(String fileId, String localDir) throws IOException, MyException {
		return this.downloadFile(fileId, localDir, null);
	}
	
	@Override
	public boolean downloadFile(String fileId, String localDir, IProgressBar progressBar) throws IOException, MyException {
		
		boolean result = false;
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		do{
			
			int res = -1;
			try {
				String groupName = FileIdConvertor.getGroupName(fileId);
				storageClient = fdfsClient.getStorageClient(groupName,tryCount);
				
				String name = FileIdConvertor.getFileName(fileId);
				File localFile = new File(localDir + File.separator + name);
				
				// 断点续传
				if(localFile.exists()){
					RandomAccessFile raf = new RandomAccessFile(localFile,"rw");
					try{
						// Resume point example: a 300-byte partial file gives startIndex 300, and
						// the 0 length asks the client for everything from byte 300 to the end.
						long startIndex = localFile.length();
						raf.seek(startIndex);
						res = storageClient.download_file1(fileId, startIndex,0, new BreakPointDownloadCallback(raf,progressBar));
					} finally{
						raf.close();
					}
				} else{
					// After a failed attempt this file exists, so the retry takes the resume
					// branch and continues from the bytes already written.
					FileOutputStream os = new FileOutputStream(localFile);
					try{
						res = storageClient.download_file1(fileId, new FileDownloadCallback(os,progressBar));
					} finally{
						os.close();
					}
				}
			} finally{
				fdfsClient.closeQuietly(storageClient);
			}
			
			// res starts at -1, so only an explicit zero status from download_file1 counts as
			// success.
			result = (0 == res) ? true : false;
			if(result){
				break;
			}
			tryCount++;
			
		}while(tryCount <= Constant.MAX_RETRY);

		return result;
		
	}

	@Override
	public byte[] downloadFile(String fileId) throws IOException, MyException {
		// Offset 0 fetches the whole file into memory.
		return this.downloadFile(fileId, 0l);
	}

	@Override
	public byte[] downloadFile(String fileId, long offset) throws IOException, MyException {
		
		byte[] result = null;
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		do{
			
			try {
				String groupName = FileIdConvertor.getGroupName(fileId);
				storageClient = fdfsClient.getStorageClient(groupName,tryCount);
				result = storageClient.download_file1(fileId, offset, 0);
			} finally{
				fdfsClient.closeQuietly(storageClient);
			}
			if(result != null){
				break;
			}
			tryCount++;
			
		}while(tryCount <= Constant.MAX_RETRY);

		return result;
		
	}

	@Override
	public Properties getMetaInfo(String fileId) {
		
		Properties prop = null;
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		NameValuePair[] metaInfos = null;
		do{
			
			try {
				String groupName = FileIdConvertor.getGroupName(fileId);
				storageClient = fdfsClient.getStorageClient(groupName,tryCount);
				metaInfos = storageClient.get_metadata1(fileId);
			} catch(Exception e){
				throw new RuntimeException(e);
			} finally{
				fdfsClient.closeQuietly(storageClient);
			}
			if(metaInfos != null){
				break;
			}
			tryCount++;
			
		}while(tryCount <= Constant.MAX_RETRY);
		
		// Built even when every attempt returned null, so callers get an empty Properties rather
		// than null.
		prop = new Properties();
		if(metaInfos != null){
			for(int i = 0;i < metaInfos.length;i++){
				prop.put(metaInfos[i].getName(), metaInfos[i].getValue());
			}
		}

		return prop;
		
	}

	@Override
	public boolean updateMetaInfo(String fileId, Properties properties) throws IOException, MyException {
		return this.modifyMetaInfo(fileId, properties, true);
	}
	
	@Override
	public String uploadFile(InputStream is, String fileExtName, String groupName, String masterFileName, Properties properties)
			throws MyException {
		return this.uploadFile(is, fileExtName, groupName, masterFileName, properties, null);
	}
	
	@Override
	public String uploadFile(InputStream is, String fileExtName, String groupName, String masterFileName, Properties properties,
			IProgressBar progressBar) throws MyException {
		
		String result = null;
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		do{
			
			try {
				storageClient = fdfsClient.getStorageClient(null,tryCount);
				
				NameValuePair[] metaInfos = FilePropertiesAssembler.toNameValuePairs(properties);
				// The size is taken from the stream before sending, and the sender streams its
				// contents. A null file id is not retried, since the stream cannot be sent twice.
				result = storageClient.upload_file1(masterFileName, groupName, FileUtils.getFileSize(is), new UploadFileSender(is,progressBar), fileExtName, metaInfos);
			} catch (IOException e) {
				// Only the message of the IOException is carried into the MyException; the
				// original cause is not attached.
				throw new MyException(e.getMessage());
			} finally{
				fdfsClient.closeQuietly(storageClient);
			}
			if(result != null){
				break;
			}
			tryCount++;
			
		}while(false);
		
		return result;
		
	}
	
	@Override
	public String uploadFile(InputStream is, String fileExtName, Properties properties)
			throws MyException {
		return this.uploadFile(is, fileExtName, properties, null);
	}
	
	@Override
	public String uploadFile(InputStream is, String fileExtName, Properties properties, IProgressBar progressBar) throws MyException{
		
		String result = null;
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		do{
			
			try {
				storageClient = fdfsClient.getStorageClient(null,tryCount);
				NameValuePair[] metaInfos = FilePropertiesAssembler.toNameValuePairs(properties);
				// The stream is read by this attempt and cannot be sent twice, so there is one attempt.
				result = storageClient.upload_file1(null, FileUtils.getFileSize(is), new UploadFileSender(is,progressBar), fileExtName, metaInfos);
			} catch (IOException e) {
				throw new MyException(e.getMessage());
			} finally{
				fdfsClient.closeQuietly(storageClient);
			}
			if(result != null){
				break;
			}
			tryCount++;
			
		}while(false);
		
		return result;
		
	}

	@Override
	public String uploadFile(byte[] fileBuffer, String fileExtName, String groupName, String masterFileName, Properties properties) {
		
		String result = null;
		
		return result;
		
	}

	@Override
	public String uploadFile(byte[] fileBuffer, String fileExtName, Properties properties) {
		
		String result = null;
		
		PoolableStorageClient storageClient = null;
		int tryCount = 0;
		
		do{
			
			try {
				storageClient = fdfsClient.getStorageClient(null,tryCount);
				NameValuePair[] metaInfos = FilePropertiesAssembler.toNameValuePairs(properties);
				result = storageClient.upload_file1(null, fileBuffer, fileExtName, metaInfos);
			} catch (IOException | MyException e) {
				throw new RuntimeException(e);
			} finally{
				fdfsClient.closeQuietly(storageClient);
			}
			if(result != null){
				break;
			}
			tryCount++;
			
		}while(tryCount <= Constant.MAX_RETRY);
		
		return result;
		
	}

}
