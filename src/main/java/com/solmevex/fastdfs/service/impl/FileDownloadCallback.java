/*
 * Writes each chunk the FastDFS client delivers to a FileOutputStream and reports progress against
 * fileSize. It closes the stream when the byte count equals fileSize.
 */
package com.solmevex.fastdfs.service.impl;

import com.solmevex.fastdfs.common.Constant;
import com.solmevex.fastdfs.service.IProgressBar;

import java.io.FileOutputStream;
import java.io.IOException;

import org.csource.fastdfs.DownloadCallback;

public class FileDownloadCallback implements DownloadCallback {

    private FileOutputStream out = null;

    private long current_bytes = 0;

    private IProgressBar progressBar;

    public FileDownloadCallback(FileOutputStream out) {
        this.out = out;
    }

    public FileDownloadCallback(FileOutputStream out, IProgressBar progressBar) {
        this.out = out;
        this.progressBar = progressBar;
    }

    @Override
    public int recv(long fileSize, byte[] data, int bytes) {
        // 0 signals success; RES_FAIL is returned if a write or close throws, and the stream then
        // stays open.
        int result = 0;
        try {
            out.write(data, 0, bytes);
            current_bytes = current_bytes + bytes;
            if (null != progressBar) {
                progressBar.progress(current_bytes, fileSize);
            }
            if (current_bytes == fileSize) {
                out.close();
                out = null;
                // Clearing the stream marks the download finished, so a further recv would throw
                // NullPointerException.
                current_bytes = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = Constant.RES_FAIL;
        }
        return result;
    }
}
