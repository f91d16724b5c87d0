/*
 * Picks a storage client for a group by combining a tracker connection pool, one
 * StorageServerLoadBalance per active group, and a keyed pool of storage clients. init must run
 * first. getStorageClient refreshes the group list from the tracker at most once per
 * GROUP_REFRESH_INTERVAL. It then chooses a group, asks that group's balancer for a server, and
 * borrows a pooled client keyed by that server. The group list and balancer map are replaced
 * together under a write lock and read under the read lock.
 */
package com.solmevex.fastdfs.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.csource.fastdfs.StructGroupStat;
import org.csource.fastdfs.TrackerServer;

import com.solmevex.fastdfs.common.Constant;

public class FastdfsClient {
	private long lastRefreshTime;
	private List<String> groupList = new ArrayList();

	private Random random = new Random();

	private ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
	private Map<String, StorageServerLoadBalance> loadBalanceMap = new HashMap();
	/**
	 * Keyed by server, so each storage server gets its own set of idle connections.
	 */
	private GenericKeyedObjectPool<StorageServerInfo, PoolableStorageClient> storageClientPool = null;
	private TrackerServerPool pool = null;

	public FastdfsClient() {
	}

	private void refresh() {
		TrackerServer trackerServer = null;
		try {
			trackerServer = this.pool.getResource();
			if (trackerServer != null) {
				StructGroupStat[] structGroupStats = TrackerServerFactory.getTrackerClient()
						.listGroups(trackerServer);
				if ((structGroupStats == null) || (structGroupStats.length == 0)) {
					throw new NullPointerException("StructGroupStat is empty");
				}
				// New structures are built outside the lock, so readers keep using the old ones
				// until the swap.
				List<String> list = new ArrayList();
				Map<String, StorageServerLoadBalance> map = new HashMap();
				for (StructGroupStat structGroupStat : structGroupStats) {
					// Groups with no active servers are left out, so they can never be chosen.
					if (structGroupStat.getActiveCount() > 0) {
						String groupName = structGroupStat.getGroupName();
						list.add(groupName);

						StorageServerLoadBalance loadBalance = new StorageServerLoadBalance(groupName, this.pool);
						// Each balancer asks the tracker for its servers now, so a group whose
						// server query fails aborts the whole refresh.
						loadBalance.init();
						map.put(groupName, loadBalance);
					}
				}
				// The list and map are swapped together so a reader never sees a group without its
				// balancer.
				this.readWriteLock.writeLock().lock();

				this.groupList = list;
				this.loadBalanceMap = map;
				this.readWriteLock.writeLock().unlock();
			} else {
				throw new IOException("connect tracker fail");
			}
		} catch (Exception e) {
			throw rethrow(e);
		} finally {
			// Runs even when borrowing failed, so the resource passed back may be null.
			this.pool.returnResource(trackerServer);
		}
	}

	public void closeQuietly(PoolableStorageClient client) {
		if (client != null) {
			client.close();
		}
	}

	public PoolableStorageClient getStorageClient(String groupName, int index) {
		boolean refreshFlag = false;
		// The timestamp is updated inside the lock before refreshing, so only one thread per
		// interval does the refresh.
		synchronized (this) {
			long now = System.currentTimeMillis();
			if (now - this.lastRefreshTime >= Constant.GROUP_REFRESH_INTERVAL) {
				refreshFlag = true;
				this.lastRefreshTime = now;
			}
		}
		if (refreshFlag) {
			refresh();
		}
		this.readWriteLock.readLock().lock();
		StorageServerLoadBalance loadBalance = null;
		if ((groupName == null) && (!this.groupList.isEmpty())) {
			// A null group picks a random active group; with 3 groups and a random value of 7,
			// position 7 % 3 = 1.
			int position = (this.random.nextInt(Constant.RANDOM_MAGIC_NUM)) % this.groupList.size();

			groupName = this.groupList.get(position);
		}
		loadBalance = this.loadBalanceMap.get(groupName);
		this.readWriteLock.readLock().unlock();
		if (loadBalance == null) {
			throw new NullPointerException("loadBalance is empty groupName: " + groupName);
		}
		// A positive index is 1-based: index 1 picks server 0, and zero or a negative index picks
		// a random server.
		StorageServerInfo info = loadBalance.allocate(index > 0 ? index - 1 : -1);

		PoolableStorageClient client = null;
		try {
			// The client must go back through closeQuietly or close; otherwise it counts against
			// the per-server limit.
			client = this.storageClientPool.borrowObject(info);
		} catch (Exception e) {
			throw rethrow(e);
		}
		return client;
	}

	public void init() {
		this.pool = new TrackerServerPool();
		refresh();
		this.lastRefreshTime = System.currentTimeMillis();

		PoolableStorageClientFactory factory = new PoolableStorageClientFactory();
		// The factory needs the pool so that clients it makes can return themselves on close.
		this.storageClientPool = new GenericKeyedObjectPool(factory);
		factory.setPool(this.storageClientPool);

		// Limits apply per server key: 10 borrowed clients, up to 5 s waiting for one, and 5 kept
		// idle.
		this.storageClientPool.setMaxActive(10);
		this.storageClientPool.setMaxWait(5000L);
		this.storageClientPool.setMaxIdle(5);
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception object propagates
		// unchanged.
		throw (T) thrown;
	}
}
