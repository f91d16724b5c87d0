/*
 * Starts every replacement server of stubs/server on the host named by the system property server.host
 * (default 127.0.0.1) and keeps running until killed: the FastDFS tracker/storage (22122) with its HTTP
 * download (8888), storing files in target/fastdfs, the HTTP API (80) and the chat server (5333), these two
 * sharing Store.shared.
 */
package server;

import java.io.File;

public class Servers {

	public static void main(String[] args) throws Exception {
		String host = System.getProperty("server.host", "127.0.0.1");
		FastDfsServer.start(host, new File("target/fastdfs"));
		new ApiServer(Store.shared).start(host, ApiServer.PORT);
		ChatServer.start(Store.shared, host, ChatServer.PORT);
		System.out.println("Replacement servers running on " + host);
		Thread.currentThread().join();
	}
}
