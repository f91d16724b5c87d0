/*
 * Runs FileManager's upload, download, info, metadata, appender upload and delete calls against a
 * FastDFS server started locally. The setup starts the server once and makes sure fdfs_client.conf
 * sits where FileManager reads it before its first call. One test covers the whole file life, and
 * each step depends on the ids returned by the upload steps before it.
 */
package com.solmevex.fastdfs.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.csource.common.NameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.FastDfsServer;

/**
 * Job 2: test/FileManager's public calls against the replacement FastDFS server.
 */
public class FileManagerTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static FastDfsServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = FastDfsServer.start("127.0.0.1", tmp.newFolder());
		// FileManager reads fdfs_client.conf from the folder of the first classpath root; under Maven that
		// is target/test-classes, while the file ships with the main code (target/classes).
		File conf = new File(new File(FileManager.class.getResource("/").toURI()), "fdfs_client.conf");
		// The config is copied only when it is missing, so an existing file is kept as it is.
		if (!conf.exists()) {
			try (InputStream in = FileManager.class.getResourceAsStream("/fdfs_client.conf")) {
				Files.copy(in, conf.toPath());
			}
		}
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void uploadDownloadInfoMetadataAppendDelete() throws Exception {
		byte[] content = new byte[70000];
		// A fixed seed gives the same 70000 bytes on every run.
		new Random(1).nextBytes(content);
		String[] file = FileManager.upload(new FastDFSFile("notes", content, "txt"));
		assertEquals("group1", file[0]);
		assertArrayEquals(content, FileManager.downloadFile(file[0], file[1]));
		// Offset 1000 with length 500 returns bytes 1000 to 1499.
		assertArrayEquals(Arrays.copyOfRange(content, 1000, 1500), FileManager.downloadFile1(file[0], file[1], 1000, 500));
		// A length of 0 reads to the end of the file, here the last 1000 bytes from offset 69000.
		assertArrayEquals(Arrays.copyOfRange(content, 69000, 70000), FileManager.downloadFile1(file[0], file[1], 69000, 0));
		org.csource.fastdfs.FileInfo info = FileManager.getFile(file[0], file[1]);
		assertEquals(70000, info.getFileSize());
		assertEquals("127.0.0.1", info.getSourceIpAddr());
		NameValuePair[] meta = FileManager.getFileMetaData(file[0], file[1]);
		// Metadata comes back in upload order, file name first, then extension.
		assertEquals("fileName=notes,fileExtName=txt", meta[0].getName() + "=" + meta[0].getValue() + ","
				+ meta[1].getName() + "=" + meta[1].getValue());
		assertEquals("127.0.0.1", FileManager.getFetchStorages(file[0], file[1])[0].getIpAddr());
		// The storage answering for group1 is expected on the same port 22122 that the tracker
		// uses.
		assertEquals(22122, FileManager.getStoreStorages("group1")[0].getInetSocketAddress().getPort());

		// appender upload: the first 25600 bytes, then the rest appended in chunks; then one more append
		File local = tmp.newFile("big.bin");
		Files.write(local.toPath(), Arrays.copyOf(content, 60000));
		// The appender id comes back as "group/name" and is split at the first slash.
		String appender = FileManager.testBreakPointUpload(local.getPath());
		String group = appender.substring(0, appender.indexOf('/')), name = appender.substring(group.length() + 1);
		byte[] more = "appended".getBytes("UTF-8");
		FileManager.uploadFile1(group, name, more);
		// The extra append must add exactly its own length to the 60000 bytes already stored.
		assertEquals(60000 + more.length, FileManager.getFile(group, name).getFileSize());
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(content, 0, 60000);
		expected.write(more);
		assertArrayEquals(expected.toByteArray(), FileManager.downloadFile(group, name));

		// Deletes return 0 on success, and a deleted file downloads as null.
		assertEquals(0, FileManager.deleteFile(file[0], file[1]));
		assertEquals(0, FileManager.deleteFile(group, name));
		assertNull(FileManager.downloadFile(file[0], file[1]));
	}
}
