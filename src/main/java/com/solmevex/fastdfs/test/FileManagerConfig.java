package com.solmevex.fastdfs.test;

import java.io.Serializable;

/** 
* FastDFS文件管理配置文件信息
*/ 
public interface FileManagerConfig extends Serializable{
       /** 协议头 */
       final static String PROTOCOL = "http://";
       /** 文件url路径分隔符 */
       final static String SEPARATOR = "/";
       /** Tracker服务端口 */
       final static String TRACKER_NGNIX_PORT = "8080";
       /** 端口分隔符 */
       final static String PORTSEPARATOR = ":";
       /** Tracker配置文件 */
       final static String CLIENT_CONFIG_FILE = "fdfs_client.conf";
}
