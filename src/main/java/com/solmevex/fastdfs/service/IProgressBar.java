/*
 * A listener given the bytes transferred so far and the expected total.
 */
package com.solmevex.fastdfs.service;

/**
 * 
 * 下载进度
 */
public interface IProgressBar {
	public void progress(long current, long total);
}
