/*
 * Storage client bound to one fixed storage server and owned by a keyed pool. The three connection
 * hooks ignore group and file name and lazily open a socket to that server. close returns the
 * client to its pool; reallyClose and validate let the pool drop or test the socket.
 */
package com.solmevex.fastdfs.client;

import java.io.IOException;

import org.apache.commons.pool.KeyedObjectPool;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.StorageServer;

public class PoolableStorageClient extends StorageClient1 {
	/**
	 * Also serves as the pool key when the client returns itself.
	 */
	private StorageServerInfo serverInfo;
	private String serverIpAddr;
	private int serverPort;
	private int storePathIndex;
	private KeyedObjectPool<StorageServerInfo, PoolableStorageClient> pool;

	public PoolableStorageClient(StorageServerInfo serverInfo,
			KeyedObjectPool<StorageServerInfo, PoolableStorageClient> pool) {
		this.serverInfo = serverInfo;
		this.serverIpAddr = serverInfo.getIpAddress();
		this.serverPort = serverInfo.getPort();
		this.storePathIndex = serverInfo.getStorePathIndex();
		this.pool = pool;
	}

	public void close() {
		try {
			// When returning fails, for example because the pool is missing or closed, the socket
			// is closed instead.
			this.pool.returnObject(this.serverInfo, this);
		} catch (Exception e) {
			reallyClose();
		}
	}

	protected void initStorageServer() throws IOException {
		// The socket is created on first use and then kept, so pooled clients reuse one
		// connection.
		if (this.storageServer == null)
			this.storageServer = new StorageServer(this.serverIpAddr, this.serverPort, this.storePathIndex);
	}

	@Override
	protected boolean newReadableStorageConnection(String group_name, String remote_filename) throws IOException {
		initStorageServer();
		// The group and file name are ignored; every operation uses this client's own server.
		return false;
	}

	@Override
	protected boolean newUpdatableStorageConnection(String group_name, String remote_filename) throws IOException {
		initStorageServer();
		return false;
	}

	@Override
	protected boolean newWritableStorageConnection(String group_name) throws IOException {
		initStorageServer();
		return false;
	}

	public void reallyClose() {
		try {
			if (this.storageServer != null)
				this.storageServer.close();
		} catch (IOException e) {
		}
	}

	public boolean validate() {
		boolean flag = false;
		// A client that never opened a socket is reported invalid.
		if (this.storageServer != null) {
			try {
				flag = ProtoCommon.activeTest(this.storageServer.getSocket());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}
