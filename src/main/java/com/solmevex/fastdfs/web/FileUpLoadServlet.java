/*
 * Accepts a multipart POST, stores the first uploaded file in FastDFS, and answers with JSON
 * holding only id and status. Tracker settings are read once from the classpath file
 * fdfs.properties when the class loads, and the shared FileService is created there. For image
 * extensions a compressed copy is uploaded after the main file, tied to the main file's returned
 * name.
 */
package com.solmevex.fastdfs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.solmevex.fastdfs.client.ClientConfig;
import com.solmevex.fastdfs.model.CompressImage;
import com.solmevex.fastdfs.model.FileInfo;
import com.solmevex.fastdfs.model.StatusEnum;
import com.solmevex.fastdfs.service.FileService;
import com.solmevex.fastdfs.service.impl.FileServiceImpl1;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Servlet implementation class FileUpLoadServlet
 */
public class FileUpLoadServlet extends HttpServlet {

	private static final long serialVersionUID = -6352048164440302228L;
	
	/**临时文件夹名*/
	private static final String tempFolderName = "tempfiles";
	/**内存中最大缓存文件容量*/
	private static final int sizeThreshold = 1 * 1024 * 1024;
	/**上传文件最大值*/
	private static final long fileSizeMax = 30 * 1024 * 1024;
	/**字符集*/
	private static final String encode = "UTF-8";
	
	private static FileService fileService = null;
	
	private static  String configFile = "/fdfs.properties";
	
	static {
		// tracker_server must look like host:port; without a port values[1] throws, which is
		// caught here, so the stack trace is printed and fileService stays null.
		try {
			Properties fdfsProperties = new Properties();
			fdfsProperties.load(FileUpLoadServlet.class.getResourceAsStream(configFile));
			String tracker_server = fdfsProperties.getProperty("tracker_server");//fastDfs外网地址
			String tracker_http = fdfsProperties.getProperty("tracker_http");//fastDfs外网地址查看图片
			ClientConfig.setTrackerHttp(tracker_http);
			String[] values = tracker_server.split("\\:");
			String address = values[0];
			int port = Integer.parseInt(values[1]);
			//设置tracker服务器地址
			ClientConfig.setTrackerAddresses(new InetSocketAddress[]{new InetSocketAddress(address, port)});
			
			fileService = new FileServiceImpl1();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * @see HttpServlet#HttpServlet()
     */
    public FileUpLoadServlet() {
        super();
    }

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// The response encoding is set before getWriter, since a writer that is already obtained
		// keeps its earlier encoding.
		req.setCharacterEncoding(encode);
		resp.setCharacterEncoding(encode);
		resp.setContentType("application/json; charset=utf-8");
		PrintWriter out = resp.getWriter();
		FileInfo fileInfo = new FileInfo();
		// The filter limits the JSON output to the id and status properties of FileInfo.
		SimplePropertyPreFilter filter = new SimplePropertyPreFilter(FileInfo.class, new String[]{"id","status"});
		try {
			DiskFileItemFactory diskFileItemFactory = new DiskFileItemFactory();
			// 获得临时文件夹,如果不存在，则创建
			String tempFolder = this.getServletContext().getRealPath(File.separator + tempFolderName);
			File f = new File(tempFolder);
			if (!f.exists()) {
				f.mkdir();
			}
			diskFileItemFactory.setRepository(f);
			diskFileItemFactory.setSizeThreshold(sizeThreshold);
			ServletFileUpload servletFileUpload = new ServletFileUpload(diskFileItemFactory);
			servletFileUpload.setFileSizeMax(fileSizeMax);
			servletFileUpload.setHeaderEncoding(encode);
			List<FileItem> list = servletFileUpload.parseRequest(req);
			if (list != null && !list.isEmpty()) {
				// 只处理第一个文件项
				for (FileItem item : list) {
					if (item.isFormField()) continue;
					
					String name = item.getName();
					// Only the part after the last backslash is kept, so "C:\dir\pic.jpg" becomes
					// "pic.jpg".
					String real_name = name.substring(name.lastIndexOf("\\") + 1);
					long size = item.getSize();
					// An empty name or a zero-byte item ends the request here, before any JSON is
					// printed.
					if("".equals(real_name) || size == 0) {
						return;
					}
					byte[] bs = item.get();
					
					// The extension is whatever follows the last dot, so "pic.jpg" gives "jpg";
					// with no dot, lastIndexOf returns -1 and the whole name is used.
					String ext = real_name.substring(real_name.lastIndexOf(".") + 1);
					//上传图片
					String fileName = fileService.uploadFile(bs, ext, null);
					// This is a substring test on the list string, so an extension such as "jpg"
					// matches because it appears inside it.
					if("bmp,BMP,jpg,JPG,jpeg,JPEG,png,PNG,gif,GIF".indexOf(ext) != -1) {
						CompressImage compressImage = new CompressImage();
						byte[] thumbnail = compressImage.compressPic(bs);
						//上传缩略图
						fileService.uploadFile(thumbnail, ext, "_thumbnails", fileName, null);
					}
					
					fileInfo.setStatus(StatusEnum.SUCCESS);
					// The public id is the configured tracker_http base plus "/" plus the stored
					// file name.
					fileInfo.setId(ClientConfig.trackerHttp + "/" + fileName);
					break;
				}
			}
			out.print(JSON.toJSONString(fileInfo,filter,new SerializerFeature[0]));
			out.flush();
		}catch (Exception e) {
			e.printStackTrace();
			// On failure the same filtered JSON is sent, carrying whatever fields were set before
			// the exception.
			out.print(JSON.toJSONString(fileInfo,filter,new SerializerFeature[0]));
			out.flush();
		}finally {
			if(out != null) {
				out.close();
			}
		}
	}

}
