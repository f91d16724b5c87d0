/*
 * Splits a file id such as group1/M00/00/00/x.jpg into the group before its first slash and the
 * name after its last; null gives null.
 */
package com.solmevex.fastdfs.common;

/**
 * 返回文件路径时,需要包含分组名称
 * eg. group1/M00/00/00/wKhP0VUVXpSAKQ5nAAACVtuPBlw237.jpg
 */
public class FileIdConvertor {

    public static String getFileName(String fileId) {
        String fileName = null;
        if (null != fileId) {
            // With no slash, lastIndexOf is -1, so the whole id is returned.
            int beginIndex = fileId.lastIndexOf("/");
            fileName = fileId.substring(beginIndex + 1);
        }
        return fileName;
    }

    public static String getGroupName(String fileId) {
        String groupName = null;
        if (null != fileId) {
            int separator = fileId.indexOf("/");
            // A missing slash, a leading slash, or a first slash that is the last character gives
            // null, e.g. "group1/".
            if (separator > 0 && separator != fileId.length() - 1) {
                groupName = fileId.substring(0, fileId.indexOf("/"));
            }
        }
        return groupName;
    }
}
