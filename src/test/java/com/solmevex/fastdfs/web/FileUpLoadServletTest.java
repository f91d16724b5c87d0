/*
 * Runs FileUpLoadServlet in an embedded Jetty with a FastDfsServer behind it, posts one JPEG as a
 * browser form would, and checks the whole round trip. start() brings up the storage server before
 * Jetty, and stop() shuts them down in reverse order; both share the static fields and the
 * class-level temporary folder. The test reads the JSON reply, then fetches the returned URL and
 * its thumbnail URL. It compares their bytes with the upload and with CompressImage's output.
 */
package com.solmevex.fastdfs.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmevex.fastdfs.TestImages;
import com.solmevex.fastdfs.model.CompressImage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.FastDfsServer;

/**
 * Job 3: FileUpLoadServlet in a servlet container (Jetty), with the replacement FastDFS server behind it.
 */
public class FileUpLoadServletTest {

	/**
	 * As a class rule, the folder is made before start() and deleted after stop(), so the storage
	 * and webapp folders last for every test in the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static FastDfsServer server;
	private static Server jetty;

	@BeforeClass
	public static void start() throws Exception {
		server = FastDfsServer.start("127.0.0.1", tmp.newFolder());
		// the container's part: a web app folder (the servlet keeps its temporary files there) and the servlet
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase(tmp.newFolder("webapp").getPath());
		context.addServlet(FileUpLoadServlet.class, "/upload");
		// Port 0 lets the system pick a free port; the test reads the bound port back from the
		// connector.
		jetty = new Server(0);
		jetty.setHandler(context);
		jetty.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// This is the reverse of the start order: the servlet container goes first, then the
		// storage server it sends files to.
		jetty.stop();
		server.stop();
	}

	@Test
	public void postFileAndFetchItById() throws Exception {
		byte[] image = TestImages.jpeg(640, 480);
		int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
		// multipart/form-data with one file part, as a browser form sends it
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The boundary XyZ must match the one in the Content-Type header; each part opens with
		// --XyZ and the body closes with --XyZ--.
		body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(image);
		body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/upload").openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = post.getOutputStream()) {
			body.writeTo(out);
		}
		JSONObject reply;
		try (InputStream in = post.getInputStream()) {
			reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		assertEquals("SUCCESS", reply.getString("status"));
		String id = reply.getString("id");
		assertTrue(id, id.matches("http://127\\.0\\.0\\.1:8888/group1/M00/00/00/[^/]+\\.jpg"));
		try (InputStream in = new URL(id).openStream()) {
			assertArrayEquals(image, in.readAllBytes());
		}
		// The thumbnail lives at the same URL with _thumbnails before .jpg, and it must equal
		// compressPic of the uploaded bytes exactly.
		try (InputStream in = new URL(id.replace(".jpg", "_thumbnails.jpg")).openStream()) {
			assertArrayEquals(new CompressImage().compressPic(image), in.readAllBytes());
		}
	}
}
