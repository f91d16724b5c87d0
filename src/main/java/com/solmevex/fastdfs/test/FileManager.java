/*
 * Wraps a FastDFS tracker and storage client, kept in static fields, so callers can delete,
 * download, inspect, append to and upload remote files, including resumable chunked uploads and
 * image uploads with compressed slave copies. A static initializer loads the client config, opens
 * one tracker connection and builds a single StorageClient1 that every static method shares.
 * Upload methods return a group name and remote file name, and the download, delete, info and
 * append methods take that pair back as arguments. Errors are printed and turned into null or -1
 * results rather than thrown to the caller.
 */
package com.solmevex.fastdfs.test;

import com.solmevex.fastdfs.common.FileUtils;
import com.solmevex.fastdfs.model.CompressImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.csource.common.NameValuePair;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.DownloadCallback;
import org.csource.fastdfs.FileInfo;
import org.csource.fastdfs.ServerInfo;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.StorageServer;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;
import org.csource.fastdfs.UploadCallback;

/**
 * FastDFS文件管理 文件上传、下载类
 *
 */
public class FileManager implements FileManagerConfig {
    
    private static final long serialVersionUID = 1869050075088841919L;
    
    /**
     * Never assigned in this class, so the storage client below is built with a null storage
     * server.
     */
    private static StorageServer storageServer = null;
    private static TrackerClient trackerClient = null;
    private static TrackerServer trackerServer = null;
    private static StorageClient1 storageClient = null;

    static {
        try {
            // Resolves the on-disk directory of the classpath resource named by SEPARATOR; the
            // client config file is expected beside it. If the resource is absent, getResource
            // returns null and the resulting exception lands in the catch below.
            String filePath = new File(FileManager.class.getResource(SEPARATOR).getFile()).getCanonicalPath();
            String conf_filename = filePath+File.separator+CLIENT_CONFIG_FILE;
            ClientGlobal.init(conf_filename);
            trackerClient = new TrackerClient();
            // One tracker connection is opened here and reused by every method, including
            // getFetchStorages, getStoreStorages and the URL built in uploadImage.
            trackerServer = trackerClient.getConnection();
            storageClient = new StorageClient1(trackerServer,storageServer);
        } catch (Exception e) {
            // Failures are only printed, so the class still loads; the static fields keep whatever
            // was assigned before the failure, and later calls run against them.
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     * @param groupName 组名
     * @param fileName  文件路径
     * @return
     */
    public static int deleteFile(String groupName, String fileName){
        try {
            // Returns the library's status code. On any exception the trace is printed and -1 is
            // returned.
            return storageClient.delete_file(groupName, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * 下载文件
     * @param groupName 组名
     * @param fileName  文件路径
     * @return
     */
    public static byte[] downloadFile(String groupName, String fileName) {
        try {
            // Returns the whole remote file as one byte array, or null if the call throws.
            return storageClient.download_file(groupName, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Resumes a download into a fixed local file: the local file's current length is the remote
     * offset to start from. Example: if 300 bytes are already on disk, the download starts at
     * remote byte 300 and new bytes are written from local position 300.
     */
    public static int downloadFile1(){
        try {
            
            String localFileName = "D:\\DownloadFastDFS\\wKgBzFU0w5-AKGULAAl5WLU-YRY197.jpg";
            File localFile = new File(localFileName);
            long downloadSize = localFile.length();
            // Mode "rw" creates the file when missing; its length is then 0, so the whole remote
            // file is fetched.
            final RandomAccessFile file = new RandomAccessFile(localFileName,"rw");
            file.seek(downloadSize);
            // A byte count of 0 asks FastDFS for everything from the offset to the end of the
            // file.
            return storageClient.download_file("group2", "M00/00/00/wKgBzFU0w5-AKGULAAl5WLU-YRY197.jpg",downloadSize,0l,new DownloadCallback() {
                @Override
                public int recv(long size, byte[] bytes, int bytes_valid) {
                    try {
                        System.out.println(bytes_valid);
                        file.write(bytes, 0, bytes_valid);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    /**
     * 下载文件(可指定偏移量以及下载大小)
     * @param groupName 组名
     * @param fileName  文件路径
     * @param file_offset 开始位置
     * @param download_bytes 下载字节大小
     * @return
     */
    public static byte[] downloadFile1(String groupName, String fileName,long file_offset, long download_bytes) {
        try {
            // Fetches only download_bytes bytes starting at file_offset, returned as one array, or
            // null on an exception.
            return storageClient.download_file(groupName, fileName,file_offset,download_bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 取文件源服务器
     * @param groupName 组名
     * @param fileName  文件路径
     * @return
     */
    public static ServerInfo[] getFetchStorages(String groupName, String fileName){
        ServerInfo[] servers = null;
        try {
            // Asks the tracker which storage servers hold this file; only IOException is caught,
            // and it yields null.
            servers = trackerClient.getFetchStorages(trackerServer, groupName, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return servers;
    }
    
    /**
     * 获取文件信息
     * @param groupName 组名
     * @param fileName  文件路径
     * @return
     */
    public static FileInfo getFile(String groupName, String fileName) {
        try {
            return storageClient.get_file_info(groupName, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 获取文件元数据
     * @param groupName
     * @param fileName
     * @return
     */
    public static NameValuePair[] getFileMetaData(String groupName, String fileName) {
        try {
            return storageClient.get_metadata(groupName, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 取存储服务器
     * @param groupName 组名
     * @return
     * 可以获取具体的取存储服务器的Ip和port
     * 用来直接操作后端的服务器
     */
    public static StorageServer[] getStoreStorages(String groupName){
        StorageServer[] servers = null;
        try {
            // Asks the tracker for the storage servers that can accept uploads in this group; null
            // on IOException.
            servers = trackerClient.getStoreStorages(trackerServer, groupName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return servers;
    }
    
    //appender_file 
    public static String[] testAppendFile() {
        // Uploads the first 400 KiB of a fixed local file as a new appender file with extension
        // jpg, returning its group and remote name for use with testAppendFile1.
        String[] appender_file = null;
        try {
            //first branch byte[]
            RandomAccessFile randomFile = new RandomAccessFile("D:\\DownloadFastDFS\\test.jpg","rw");
            byte[] file_buff = new byte[400*1024];
            randomFile.read(file_buff);
            appender_file = storageClient.upload_appender_file(file_buff,"jpg", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appender_file;
    }
    
    public static int testAppendFile1(String group_name, String appender_filename) {
        try {
            //second branch byte[]
            RandomAccessFile randomFile = new RandomAccessFile("D:\\DownloadFastDFS\\test.jpg","rw");
            // Continues where testAppendFile stopped: a 1,000,000-byte file gives a buffer of
            // 1,000,000 − 409,600 = 590,400 bytes, all appended in one call.
            randomFile.seek(400*1024);
            byte[] file_buff = new byte[(int)(randomFile.length()-400*1024)];
            randomFile.read(file_buff);
            return storageClient.append_file(group_name, appender_filename, file_buff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    public static int testAppendFile12(String group_name, String appender_filename) {
        // Streams a fixed local file onto an existing appender file; file_size tells the server
        // how many bytes the callback will write.
        try {
            final File file = new File("D:\\DownloadFastDFS\\2.jpg");
            long file_size = file.length();
            final FileInputStream stream = new FileInputStream(file);
            
            return storageClient.append_file(group_name,appender_filename,file_size,new UploadCallback() {
                @Override
                public int send(OutputStream out) throws IOException {
                    byte[] Buff = new byte[1024];
                    int readBytesLen = 0;
                    int bytes_send = 0;
                    // Copies the stream in 1024-byte reads, writing only the bytes actually read
                    // and printing sent/total progress after each one.
                    while ((readBytesLen = stream.read(Buff)) != -1) {
                        out.write(Buff,0,readBytesLen);
                        bytes_send += readBytesLen;
                        System.out.println(bytes_send+"/"+file_size);
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    public static String[] testAppendFile2() {
        // Creates a new appender file from a fixed local file through a streaming callback,
        // passing no group name and extension jpg.
        try {
            
            final File file = new File("D:\\DownloadFastDFS\\1.jpg");
            final FileInputStream stream = new FileInputStream(file);
            final long file_size = file.length();
            
            return storageClient.upload_appender_file(null,file_size,new UploadCallback(){
                @Override
                public int send(OutputStream out) throws IOException {
                    byte[] Buff = new byte[1024];
                    int readBytesLen = 0;
                    int bytes_send = 0;
                    while ((readBytesLen = stream.read(Buff)) != -1) {
                        out.write(Buff,0,readBytesLen);
                        bytes_send += readBytesLen;
                        System.out.println(bytes_send+"/"+file_size);
                    }
                    return 0;
                }
            },"jpg",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 断点续传文件上传
     * @param localFileName 本地文件路径
     * @return
     */
    public static String testBreakPointUpload(String localFileName){
        // Starts a fresh upload; passing null as the remote name makes the two-argument overload
        // create the appender file.
        return testBreakPointUpload(null, localFileName);
    }
    /**
     * 断点续传文件上传
     * @param uploadFileName 上传文件路径
     * @param localFileName 本地文件路径
     * @return
     */
    public static String testBreakPointUpload(String uploadFileName, String localFileName) {
        // Sends the file in 25 KiB chunks: a new upload creates the appender file from the first
        // chunk, a resumed upload starts after the bytes the server already holds, then the rest
        // is appended chunk by chunk. Example: a 61,440-byte file uploads 25,600 bytes, then
        // appends 25,600 and 10,240.
        long offset = 0l;
        String newUploadFileName = null;
        try {
            int uploadCount = 0;
            long BUFF_SIZE;
            int buffLen = 25 * 1024;
            RandomAccessFile randomFile = new RandomAccessFile(localFileName, "rw");
            long file_size = randomFile.length();
            boolean is_small_file = false;
            // A file smaller than one chunk fits in a buffer of its exact size, so the first
            // upload carries all of it and the method returns early.
            if(file_size<buffLen){
                BUFF_SIZE = (int)file_size;
                is_small_file = true;
            }else {
                BUFF_SIZE = buffLen;
            }
            byte[] file_buff = new byte[(int)BUFF_SIZE];
            // For a new upload the first chunk is sent whole, so the read resumes right after it.
            offset = file_buff.length;
        
            if(uploadFileName==null){
                randomFile.read(file_buff);
                String fileExtName = FileUtils.getFileExtName(localFileName);
                // Returns the combined group/remote file id, which the append_file1 and
                // get_file_info1 calls take as one string.
                newUploadFileName =  storageClient.upload_appender_file1(file_buff,fileExtName, null);
                System.out.println(newUploadFileName);
                if(is_small_file){
                    return newUploadFileName;
                }
            }else {
                // 续传时从服务器上已有的文件大小处继续
                offset = storageClient.get_file_info1(uploadFileName).getFileSize();
                newUploadFileName = uploadFileName;
            }
            
            // Positions the local file at the first byte the server does not have yet, from either
            // branch above.
            randomFile.seek(offset);
            int readBytesLen = 0;
            while ((readBytesLen = randomFile.read(file_buff))!=-1) {
                // Passing readBytesLen keeps a short final chunk from sending leftover bytes of
                // the previous read.
                storageClient.append_file1(newUploadFileName,file_buff,0,readBytesLen);
                uploadCount += readBytesLen;
                // Progress adds the starting offset to the bytes appended in this call, shown
                // against the local file length.
                System.out.println((uploadCount+offset)+"/"+randomFile.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, even when an appender file was already created on the
            // server.
            newUploadFileName = null;
        }
        return newUploadFileName;
    }
    /**
     * 追加文件内容
     * @param group_name     组名
     * @param remoteFileName 服务器上的文件路径
     * @param data           追加的内容
     * @return 0 when appended, else the error code, or -1 on an exception
     */
    public static int uploadFile1(String group_name, String remoteFileName, byte[] data) {
        try {
            return storageClient.append_file(group_name, remoteFileName,data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    /**
     * 上传文件
     * @param file 文件
     * @return
     */
    public static String[] upload(FastDFSFile file) {
        String[] uploadResults = null;
        // Stores the original name and extension as metadata alongside the file.
        NameValuePair[] nvps = new NameValuePair[2];
        nvps[0] = new NameValuePair("fileName", file.getName());
        nvps[1] = new NameValuePair("fileExtName", file.getExt());
        
        try {
            // On success the result holds the group name at index 0 and the remote file name at
            // index 1; fewer than two entries count as failure.
            uploadResults = storageClient.upload_file(file.getContent(),file.getExt(),nvps);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 检测是否成功
        if (uploadResults == null || uploadResults.length <= 1) {
            return null;
        }
        return uploadResults;
    }

    public static String uploadImage(FastDFSFile file, List<CompressImage> extraList){
        // Uploads the master image, then one compressed slave copy per CompressImage, and returns
        // a URL for the master built from the tracker host and the web port constant.
        String[] uploadResults = null;
        String targetUrl = null;
        NameValuePair[] nvps = new NameValuePair[2];
        nvps[0] = new NameValuePair("fileName", file.getName());
        nvps[1] = new NameValuePair("fileExtName", file.getExt());
        
        try {
            uploadResults = storageClient.upload_file(file.getContent(),file.getExt(),nvps);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 检测是否成功
        if (uploadResults == null || uploadResults.length <= 1) {
            return null;
        }
        
        // The group name; it identifies the master file for the slave uploads below.
        String file_id = uploadResults[0];
        String master_filename = uploadResults[1];
        
        // 生成从文件 上传小图
        if (extraList != null && !extraList.isEmpty()) {
            byte[] compressedPic;
            for(CompressImage pic : extraList) {
                // Each variant compresses the original content, not a previous variant; its prefix
                // name distinguishes the slave file from the master.
                compressedPic = pic.compressPic(file.getContent());
                String prefixName = pic.getPrefixName();
                try {
                    // A failed slave upload is printed and skipped, and the master URL is still
                    // returned.
                    storageClient.upload_file(file_id, master_filename, prefixName, compressedPic, file.getExt(), nvps);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Concatenates PROTOCOL, the tracker's host name, PORTSEPARATOR, TRACKER_NGNIX_PORT, then
        // group and remote name separated by SEPARATOR; no slave file names appear in it.
        targetUrl = PROTOCOL + trackerServer.getInetSocketAddress().getHostName() + PORTSEPARATOR + TRACKER_NGNIX_PORT  + SEPARATOR + file_id + SEPARATOR +  master_filename;
        
        return targetUrl;
    }
    
    public String[] uploadFile(InputStream inputStream, String fileExtName) {
        return null;
    }
}
