/*
 * Lends tracker connections from a commons-pool GenericObjectPool fed by TrackerServerFactory.
 * Each one taken with getResource must go back once: through returnResource if it still works, or
 * through returnBrokenResource if it does not.
 */
package com.solmevex.fastdfs.client;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.csource.fastdfs.TrackerServer;

import com.solmevex.fastdfs.common.Constant;

/**
 * 
 * FastDFS 连接池
 * 
 * 
 */
public class TrackerServerPool {
	private GenericObjectPool<TrackerServer> pool = null;

	public TrackerServerPool() {
		TrackerServerFactory fac = new TrackerServerFactory();
		pool = new GenericObjectPool<TrackerServer>(fac);
		// At most MAX_ACTIVE (10) connections can be out at once, and a borrower then waits up to
		// MAX_WAIT milliseconds.
		pool.setMaxActive(Constant.MAX_ACTIVE);
		pool.setMaxWait(Constant.MAX_WAIT);
		pool.setMaxIdle(Constant.MAX_IDLE);
	}

	public TrackerServer getResource() throws Exception {
		return pool.borrowObject();
	}

	public void returnBrokenResource(TrackerServer server) {
		if (server != null) {
			try {
				// Destroys the connection instead of pooling it, which frees its slot; a failure
				// here is only printed.
				pool.invalidateObject(server);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void returnResource(TrackerServer server) {
		if (server != null) {
			try {
				pool.returnObject(server);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
