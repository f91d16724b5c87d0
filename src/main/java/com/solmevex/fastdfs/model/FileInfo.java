/*
 * Carries one file through a request: its stream or bytes, extension, id, path, names,
 * description, an optional progress listener and a result status. The (stream, ext) constructors
 * fill the pair that checkISAndExt tests. The (id, path) constructor fills the pair that
 * checkIdAndPath tests. All other fields are set through setters.
 */
package com.solmevex.fastdfs.model;

import com.solmevex.fastdfs.service.IProgressBar;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Serialization works only while the two stream fields and the progress bar are null or themselves
 * serializable, because none of them is transient.
 */
public class FileInfo implements Serializable {

	private static final long serialVersionUID = -838689127761234571L;

	private byte[] data;

	private String desc;

	private InputStream extIs;

	private String ext;

	private String id;

	private InputStream is;

	private String localFileName;

	private String name;

	private String path;

	private IProgressBar progressBar;

	/**
	 * Starts at FAIL, so success has to be set explicitly.
	 */
	private StatusEnum status = StatusEnum.FAIL;

	public FileInfo() {
		super();
	}

	public FileInfo(InputStream is, String ext) {
		super();
		this.is = is;
		this.ext = ext;
	}

	public FileInfo(InputStream is, String ext, IProgressBar progressBar) {
		this.is = is;
		this.ext = ext;
		this.progressBar = progressBar;
	}

	public FileInfo(String id, String path) {
		super();
		this.id = id;
		this.path = path;
	}

	/**
	 * Tests only for null, so an empty extension passes.
	 */
	public boolean checkISAndExt() {
		return is != null && ext != null;
	}

	/**
	 * As above, only null is rejected; empty strings pass.
	 */
	public boolean checkIdAndPath() {
		return id != null && path != null;
	}

	public byte[] getData() {
		return data;
	}

	public String getDesc() {
		return desc;
	}

	public String getExt() {
		return ext;
	}

	public InputStream getExtIs() {
		return extIs;
	}

	public String getId() {
		return id;
	}

	public InputStream getIs() {
		return is;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public IProgressBar getProgressBar() {
		return progressBar;
	}

	public StatusEnum getStatus() {
		return status;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setExtIs(InputStream extIs) {
		this.extIs = extIs;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs(InputStream is) {
		this.is = is;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setProgressBar(IProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setStatus(StatusEnum status) {
		this.status = status;
	}

}
