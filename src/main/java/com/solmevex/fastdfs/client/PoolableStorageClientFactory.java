/*
 * Pool factory for PoolableStorageClient that creates, destroys and validates clients for a given
 * server key.
 */
package com.solmevex.fastdfs.client;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.commons.pool.KeyedObjectPool;

public class PoolableStorageClientFactory extends BaseKeyedPoolableObjectFactory<StorageServerInfo, PoolableStorageClient> {
	/**
	 * Must be set before makeObject runs, or new clients cannot return themselves and close their
	 * socket instead.
	 */
	private KeyedObjectPool<StorageServerInfo, PoolableStorageClient> pool;

	@Override
	public void destroyObject(StorageServerInfo key, PoolableStorageClient storeStorageClient) {
		storeStorageClient.reallyClose();
	}

	@Override
	public PoolableStorageClient makeObject(StorageServerInfo key) {
		// The socket is not opened here; it opens on the client's first operation.
		return new PoolableStorageClient(key, this.pool);
	}

	public void setPool(KeyedObjectPool<StorageServerInfo, PoolableStorageClient> pool) {
		this.pool = pool;
	}

	@Override
	public boolean validateObject(StorageServerInfo key, PoolableStorageClient storeStorageClient) {
		return storeStorageClient.validate();
	}
}
