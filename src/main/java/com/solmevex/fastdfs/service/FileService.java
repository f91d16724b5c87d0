/*
 * Declares the file operations: adding, reading and updating metadata, deleting, downloading to a
 * local file or into bytes, and uploading from streams or byte arrays. Uploads can take a group, a
 * description, metadata and a progress listener.
 */
package com.solmevex.fastdfs.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.csource.common.MyException;

public interface FileService {

	public boolean addMetaInfo(String fileId, Properties metaInfo) throws IOException,MyException;

	public boolean deleteFile(String fileId) throws IOException, MyException;

	public boolean downloadFile(String fileId, String localFileName) throws IOException, MyException;

	public boolean downloadFile(String fileId, String localFileName, IProgressBar progressBar) throws IOException, MyException;

	public byte[] downloadFile(String fileId) throws IOException, MyException;

	public byte[] downloadFile(String fileId, long offset) throws IOException, MyException;

	/**
	 * It declares no checked exceptions, so implementations must handle I/O and MyException
	 * failures inside.
	 */
	public Properties getMetaInfo(String fileId);

	public boolean updateMetaInfo(String fileId, Properties metaInfo) throws IOException, MyException;

	/**
	 * Stream uploads declare only MyException, so any IOException has to be handled inside the
	 * implementation.
	 */
	public String uploadFile(InputStream is, String ext, String groupName, String desc, Properties metaInfo) throws MyException;

	public String uploadFile(InputStream is, String ext, String groupName, String desc, Properties metaInfo,
			IProgressBar progressBar) throws MyException;

	public String uploadFile(InputStream is, String desc, Properties metaInfo) throws MyException;

	public String uploadFile(InputStream is, String desc, Properties metaInfo, IProgressBar progressBar) throws MyException;

	/**
	 * Like getMetaInfo, the byte-array uploads declare no checked exceptions.
	 */
	public String uploadFile(byte[] bytes, String desc, String groupName, String name, Properties metaInfo);

	public String uploadFile(byte[] bytes, String name, Properties metaInfo);
}
