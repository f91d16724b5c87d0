/*
 * Starts every replacement server of stubs/server on the host named by the system property server.host
 * (default 127.0.0.1) and keeps running until killed: the FastDFS tracker/storage (22122) with its HTTP
 * download (8888), storing files in target/fastdfs.
 */
package server;

import java.io.File;

public class Servers {

	public static void main(String[] args) throws Exception {
		String host = System.getProperty("server.host", "127.0.0.1");
		FastDfsServer.start(host, new File("target/fastdfs"));
		System.out.println("Replacement servers running on " + host);
		Thread.currentThread().join();
	}
}
