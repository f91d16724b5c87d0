/*
 * Drives FileManager's static methods by hand against fixed group names, remote paths and local
 * files, printing results instead of asserting them. Each method relies on FileManager's static
 * initializer for its connection, and test4 also reloads the client configuration from another
 * file. Several methods form sequences: test1 saves a remote file as three local parts.
 * testAppdenFile2 and testAppdenFile3 read the first two parts back and upload them as a new
 * appender file and as an append. testBreakPointUpload starts an upload that testBreakPointUpload1
 * resumes by its remote id.
 */
package com.solmevex.fastdfs.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.csource.common.MyException;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.FileInfo;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.ServerInfo;
import org.csource.fastdfs.StorageServer;

public class TestFileManager {
       
       public void getFetchStorages()
       {
              ServerInfo[] info = FileManager.getFetchStorages("group2", "M00/00/00/wKgBzFUvheiAaAtTAAvea_OGt2M996.jpg");
              for (int i = 0; i < info.length; i++) {
                     // Prints each source server as a 1-based index with its IP and port.
                     System.err.println((i + 1) + ". " + info[i].getIpAddr() + ":" + info[i].getPort());
              }
       }
       
       public void getFile()
       {
              FileInfo fileInfo = FileManager.getFile("group1", "M00/00/03/wKgBzVVM5D-EMTnoAAAAANF0dok126.jpg");
              // Shows the source storage IP recorded for the file and its size in bytes.
              String ip = fileInfo.getSourceIpAddr();
              long size = fileInfo.getFileSize();
              System.out.println("ip:"+ip+",size:"+size);
       }
       
       public void getStorageServer()
       {
              StorageServer[] servers = FileManager.getStoreStorages("group2");
              for(int i=0;i<servers.length;i++){
                     System.out.println((i+1)+". "+servers[i].getInetSocketAddress().getAddress().getHostAddress()+":"+servers[i].getInetSocketAddress().getPort());
              }
       }
       
       public void test1() throws IOException{
              byte[] bytes;
              // Fetches bytes 0–204799. The next call takes 204800–409599, and the third, with
              // length 0, everything from 409600 to the end.
              bytes = FileManager.downloadFile1("group2","M00/00/00/wKgBzFU0w5-AKGULAAl5WLU-YRY197.jpg",0,200*1024);
              File localfile = new File("D:\\DownloadFastDFS\\1.jpg");
              FileOutputStream outputStream = new FileOutputStream(localfile);
              outputStream.write(bytes);
              outputStream.close();
              
              bytes = FileManager.downloadFile1("group2", "M00/00/00/wKgBzFU0w5-AKGULAAl5WLU-YRY197.jpg", 200*1024, 200*1024);
              File localfile2 = new File("D:\\DownloadFastDFS\\2.jpg");
              FileOutputStream outputStream2 = new FileOutputStream(localfile2);
              outputStream2.write(bytes);
              outputStream2.close();
              
              bytes = FileManager.downloadFile1("group2", "M00/00/00/wKgBzFU0w5-AKGULAAl5WLU-YRY197.jpg", 400*1024, 0);
              File localfile3 = new File("D:\\DownloadFastDFS\\3.jpg");
              FileOutputStream outputStream3 = new FileOutputStream(localfile3);
              outputStream3.write(bytes);
              outputStream3.close();
       }
       public void test2(){

       }
       public void upload() throws IOException, NoSuchAlgorithmException, MyException{
              File myfile =    new File("D:\\Wildlife.wmv");
              FileInputStream inputstream =  new FileInputStream(myfile);
              // available() sizes the buffer to the byte count the stream reports as readable, and
              // one read fills it.
              int length = inputstream.available();
              byte[] buffer = new byte[length];
              inputstream.read(buffer);
              FastDFSFile file = new FastDFSFile("Penguins", buffer, "wmv");
              String[] string = FileManager.upload(file);
              // Index 0 is the group name and index 1 the remote file name.
              String groupName = string[0];
              String fileName = string[1];
              System.out.println(groupName);
              System.out.println(fileName);
              // Current Unix time in seconds, the timestamp the token is computed with and then
              // printed as ts.
              int ts = (int)(System.currentTimeMillis() / 1000);
              // The token depends on the remote file name, the timestamp and the secret key from
              // the client configuration.
              String token= ProtoCommon.getToken(fileName, ts, ClientGlobal.g_secret_key);
              System.out.println("?token="+token + "&ts=" + ts);
              inputstream.close();
       }
       
       public void test4() throws IOException, NoSuchAlgorithmException, MyException{
              String filePath    =    new File(FileManager.class.getResource("/").getFile()).getCanonicalPath();
              String conf_filename = filePath+File.separator+"fdfs.properties";
              // Reinitialises the shared client configuration from fdfs.properties in the
              // classpath root, replacing what FileManager loaded, so the secret key used below
              // comes from this file.
              ClientGlobal.init(conf_filename);
              
              int ts = (int)(System.currentTimeMillis() / 1000);
              String token= ProtoCommon.getToken("M00/00/02/wKgBzVVAT-yAbFGXAAvea_OGt2M690.jpg", ts, ClientGlobal.g_secret_key);
              System.out.println("?token="+token + "&ts=" + ts);
       }
       
       
       public void testAppdenFile(){
              String[] str = FileManager.testAppendFile();
              // Prints the group name and remote name of the appender file created from the first
              // 409600 bytes.
              System.out.println(str[0]);
              System.out.println(str[1]);
       }
       public void testAppdenFile1(){
              // Appends the rest of the same local file; the remote name given must be an appender
              // file.
              FileManager.testAppendFile1("group2", "M00/00/01/wKgBzFVIyJiEFSOsAAAAAFs1gTs258.jpg");
       }
       public void testAppdenFile2(){
              String[] str = FileManager.testAppendFile2();
              System.out.println(str[0]);
              System.out.println(str[1]);
       }
       
       public void testAppdenFile3(){
              int i = FileManager.testAppendFile12("group2", "M00/00/03/wKgBzVVM5D-EMTnoAAAAANF0dok126.jpg");
              System.out.println(i);
       }
       
       public void testBreakPointUpload(){
       
              // Starts a new resumable upload; the printed id is the form testBreakPointUpload1
              // passes in.
              String fileName =  FileManager.testBreakPointUpload("D:\\redis-windows-master.zip");
              System.out.println(fileName);
       }
       
       public void testBreakPointUpload1(){
       
              // Resumes from the size already stored on the server for this id.
              String fileName =  FileManager.testBreakPointUpload("group1/M00/00/48/wKgBzVVQXiuEa2DkAAAAAKBrhGE703.zip","D:\\redis-windows-master.zip");
              System.out.println(fileName);
       }
       
       public void testDel(){
              // Prints the status code from deleteFile, or -1 after an exception.
              int i = FileManager.deleteFile("group2", "M00/00/00/wKgBzFUvheiAaAtTAAvea_OGt2M996.jpg");
              System.out.println(i);
       }

}
