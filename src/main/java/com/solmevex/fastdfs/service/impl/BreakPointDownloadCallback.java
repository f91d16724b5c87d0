/*
 * Resumes a download into a RandomAccessFile for the FastDFS client. Bytes already in the file
 * count as done, and each received chunk is written and counted. Progress is reported against that
 * base plus fileSize, and the file is closed once the count reaches that sum.
 */
package com.solmevex.fastdfs.service.impl;

import com.solmevex.fastdfs.common.Constant;
import com.solmevex.fastdfs.service.IProgressBar;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.csource.fastdfs.DownloadCallback;

public class BreakPointDownloadCallback implements DownloadCallback {

    private RandomAccessFile raf = null;

    private long current_bytes = 0;

    private long download_bytes = 0;

    private IProgressBar progressBar;

    public BreakPointDownloadCallback(RandomAccessFile raf) {
        this.raf = raf;
        try {
            // If length() throws, the base stays 0 and counting starts from zero.
            current_bytes = raf.length();
            download_bytes = current_bytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public BreakPointDownloadCallback(RandomAccessFile raf, IProgressBar progressBar) {
        this.raf = raf;
        this.progressBar = progressBar;
        try {
            current_bytes = raf.length();
            download_bytes = current_bytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int recv(long fileSize, byte[] data, int bytes) {

        int result = 0;
        try {
            // Writes at the current file pointer, so the caller must seek to the end to append.
            raf.write(data, 0, bytes);
            current_bytes = current_bytes + bytes;
            if (null != progressBar) {
                progressBar.progress(current_bytes, download_bytes + fileSize);
            }
            // E.g. with 400 bytes on disk and fileSize 600, the file closes when the count reaches
            // 1000.
            if (current_bytes == download_bytes + fileSize) {
                raf.close();
                raf = null;
                current_bytes = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the file stays open for the caller.
            result = Constant.RES_FAIL;
        }
        return result;
    }
}
