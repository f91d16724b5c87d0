/*
 * Chooses a storage server within one group. The server list comes from the tracker via
 * TrackerClient. A negative index chooses randomly and refreshes the list at most once per
 * STORAGE_REFRESH_INTERVAL; other indexes choose by position. The list is replaced under a write
 * lock and read under the read lock. init must run before allocate.
 */
package com.solmevex.fastdfs.client;

import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.csource.fastdfs.TrackerServer;

import com.solmevex.fastdfs.common.Constant;

public class StorageServerLoadBalance {
	private long lastRefreshTime;
	/**
	 * Stays null until init succeeds; after a refresh it is never empty, since an empty answer
	 * throws.
	 */
	private StorageServerInfo[] servers;
	private Random random = new Random();

	private ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private TrackerServerPool pool = null;
	private String groupName;

	public StorageServerLoadBalance(String groupName, TrackerServerPool pool) {
		this.groupName = groupName;
		this.pool = pool;
	}

	private StorageServerInfo randomAllocate() {
		boolean refreshFlag = false;
		// Same one-refresher-per-interval scheme as in FastdfsClient: the timestamp moves before
		// the refresh starts.
		synchronized (this) {
			long now = System.currentTimeMillis();
			if (now - this.lastRefreshTime >= Constant.STORAGE_REFRESH_INTERVAL) {
				refreshFlag = true;
				this.lastRefreshTime = now;
			}
		}
		if (refreshFlag) {
			refresh();
		}
		this.readWriteLock.readLock().lock();
		StorageServerInfo storageServerInfo = null;
		if (this.servers.length > 0) {
			// The random value is reduced modulo the server count, so the position is always in
			// range.
			int position = (this.random.nextInt(Constant.RANDOM_MAGIC_NUM)) % this.servers.length;
			storageServerInfo = this.servers[position];
		}
		this.readWriteLock.readLock().unlock();
		return storageServerInfo;
	}

	private void refresh() {
		TrackerServer trackerServer = null;
		try {
			trackerServer = this.pool.getResource();
			if (trackerServer != null) {
				StorageServerInfo[] storageServerInfos = TrackerServerFactory.getTrackerClient()
						.getStorageServers(trackerServer, this.groupName);
				if ((storageServerInfos == null) || (storageServerInfos.length == 0)) {
					throw new NullPointerException("getStorageServers is empty groupName : " + this.groupName);
				}
				this.readWriteLock.writeLock().lock();

				this.servers = storageServerInfos;
				this.readWriteLock.writeLock().unlock();
			} else {
				throw new NullPointerException("trackerServer is empty");
			}
		} catch (Exception e) {
			// Every failure, including the empty-list check above, reaches callers as a
			// RuntimeException.
			throw new RuntimeException(e);
		} finally {
			this.pool.returnResource(trackerServer);
		}
	}

	/**
	 * A negative index chooses randomly; any other index wraps: with 3 servers, index 4 gives
	 * position 1. This path never refreshes.
	 */
	public StorageServerInfo allocate(int index) {
		StorageServerInfo result = null;
		if (index < 0) {
			result = randomAllocate();
		} else {
			this.readWriteLock.readLock().lock();

			// The modulo keeps any non-negative index in range; an index below the length is used
			// as is.
			int position = index >= this.servers.length ? index % this.servers.length : index;

			result = this.servers[position];
			this.readWriteLock.readLock().unlock();
		}
		return result;
	}

	public void init() {
		refresh();
		this.lastRefreshTime = System.currentTimeMillis();
	}
}
