/*
 * Uploads a JPEG with a thumbnail through FileManagerAPI to a FastDFS server started locally, then
 * downloads both to a folder and to bytes and deletes them. The server is started once for the
 * class, and the client's tracker settings are pointed at it before any call, then restored
 * afterwards. The test relies on the returned id being the thumbnail's URL, from which the image's
 * id is derived.
 */
package com.solmevex.fastdfs.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevex.fastdfs.TestImages;
import com.solmevex.fastdfs.client.ClientConfig;
import com.solmevex.fastdfs.model.CompressImage;
import com.solmevex.fastdfs.model.FileInfo;
import com.solmevex.fastdfs.model.StatusEnum;
import com.solmevex.fastdfs.common.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.FastDfsServer;

/**
 * Job 1: the app's upload path (FileManagerAPI -> FileServiceImpl1) against the replacement FastDFS server.
 */
public class FileManagerAPITest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static FastDfsServer server;
	private static String trackerHttp;

	@BeforeClass
	public static void start() throws Exception {
		server = FastDfsServer.start("127.0.0.1", tmp.newFolder());
		// The previous tracker HTTP prefix is saved so stop() can put it back for other tests in
		// the same JVM.
		trackerHttp = ClientConfig.trackerHttp;
		// as JHDApplication.onCreate does with AppConfig.imageHost and AppConfig.serverUrl
		ClientConfig.setTrackerAddresses(new InetSocketAddress[] { new InetSocketAddress("127.0.0.1", 22122) });
		ClientConfig.setTrackerHttp("http://127.0.0.1:8888/");
	}

	@AfterClass
	public static void stop() {
		ClientConfig.setTrackerHttp(trackerHttp);
		server.stop();
	}

	@Test
	public void uploadWithThumbnailDownloadAndDelete() throws Exception {
		byte[] image = TestImages.jpeg(640, 480);
		// The thumbnail is made by CompressImage from the same image and attached as the upload's
		// extra stream, so one upload stores both files.
		byte[] thumbnail = FileUtils.getFileByte(new CompressImage().compressPic(new ByteArrayInputStream(image)));
		FileInfo upload = new FileInfo(new ByteArrayInputStream(image), "jpg");
		upload.setExtIs(new ByteArrayInputStream(thumbnail));
		FileManagerAPI.uploadFile(upload);
		assertEquals(StatusEnum.SUCCESS, upload.getStatus());
		String thumbnailId = upload.getId();
		// The id handed back is the thumbnail's URL under the local HTTP prefix, ending in
		// "_thumbnails.jpg"; dropping "_thumbnails" gives the full image's id.
		assertTrue(thumbnailId, thumbnailId.matches("http://127\\.0\\.0\\.1:8888/group1/M00/00/00/.+_thumbnails\\.jpg"));
		String imageId = thumbnailId.replace("_thumbnails", "");

		File folder = tmp.newFolder();
		FileInfo toFolder = FileManagerAPI.downloadFile(new FileInfo(imageId, folder.getPath()));
		assertEquals(StatusEnum.SUCCESS, toFolder.getStatus());
		// The downloaded file must match the original bytes exactly.
		assertArrayEquals(image, Files.readAllBytes(new File(folder, toFolder.getName()).toPath()));
		FileInfo thumbToFolder = FileManagerAPI.downloadFile(new FileInfo(thumbnailId, folder.getPath()));
		assertArrayEquals(thumbnail, Files.readAllBytes(new File(folder, thumbToFolder.getName()).toPath()));

		FileInfo toBytes = new FileInfo();
		toBytes.setId(imageId);
		assertArrayEquals(image, FileManagerAPI.downloadFileBytes(toBytes).getData());
		FileInfo thumbToBytes = new FileInfo();
		thumbToBytes.setId(thumbnailId);
		assertArrayEquals(thumbnail, FileManagerAPI.downloadFileBytes(thumbToBytes).getData());

		// Deleting the image returns 1 and removes its thumbnail too, so both later downloads
		// fail.
		assertEquals(1, FileManagerAPI.deleteFile(imageId));
		FileInfo gone = new FileInfo();
		gone.setId(thumbnailId);
		assertEquals(StatusEnum.FAIL, FileManagerAPI.downloadFileBytes(gone).getStatus());
		gone.setId(imageId);
		assertEquals(StatusEnum.FAIL, FileManagerAPI.downloadFileBytes(gone).getStatus());
	}
}
