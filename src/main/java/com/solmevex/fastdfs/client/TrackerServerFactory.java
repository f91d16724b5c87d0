/*
 * Pool factory for tracker connections that also holds the single shared TrackerClient. On first
 * use, that client calls ClientConfig.init, so the tracker settings must already be configured.
 * Connections are opened through that client and validated with an active test.
 */
package com.solmevex.fastdfs.client;

import java.io.IOException;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.TrackerServer;

public class TrackerServerFactory extends BasePoolableObjectFactory<TrackerServer> {
	private volatile static TrackerClient trackerClient = null;

	public static TrackerClient getTrackerClient() {
		if (trackerClient == null) {
			synchronized (TrackerServerFactory.class) {
				if (trackerClient == null) {
					// Runs before the client is built, so ClientGlobal has its tracker group and
					// timeouts in place.
					ClientConfig.init();
					trackerClient = new TrackerClient();
				}
			}
		}
		return trackerClient;
	}

	@Override
	public void destroyObject(TrackerServer trackerServer) {
		if (trackerServer != null)
			try {
				// Close errors are ignored, since the connection is being discarded either way.
				trackerServer.close();
			} catch (Exception e) {
		}
	}

	@Override
	public TrackerServer makeObject() throws IOException {
		return getTrackerClient().getConnection();
	}

	/**
	 * 验证连接
	 */
	@Override
	public boolean validateObject(TrackerServer trackerServer) {
		boolean flag = false;
		try {
			// An IO error during the test counts as an invalid connection.
			flag = ProtoCommon.activeTest(trackerServer.getSocket());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
