/*
 * Extends the FastDFS tracker client with a query that lists every storage server usable for a
 * group. It sends the query packet and parses the fixed-size records of the reply into
 * StorageServerInfo objects. A null server makes the method open, and later close, its own tracker
 * connection. Protocol and socket failures return null and set errno. IO exceptions are rethrown
 * unchecked.
 */
package com.solmevex.fastdfs.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.TrackerGroup;
import org.csource.fastdfs.TrackerServer;

public class TrackerClient extends org.csource.fastdfs.TrackerClient {

	public TrackerClient() {
		super();
	}

	public TrackerClient(TrackerGroup tracker_group) {
		super(tracker_group);
	}

	public StorageServerInfo[] getStorageServers(TrackerServer trackerServer, String groupName) {
		try {
			boolean bNewConnection;
			Socket trackerSocket;
			// Only a connection opened here is closed in the finally block; a caller-supplied one
			// stays open unless an IO error occurs.
			bNewConnection = trackerServer == null;
			if (bNewConnection) {
				if ((trackerServer = getConnection()) == null) {
					return null;
				}
			}

			trackerSocket = trackerServer.getSocket();
			OutputStream out = trackerSocket.getOutputStream();

			try {
				int cmd;
				int out_len;
				// An empty or null group asks without a group and sends no body; otherwise the
				// body is a 16-byte group name.
				if ((groupName == null) || (groupName.length() == 0)) {
					cmd = ProtoCommon.TRACKER_PROTO_CMD_SERVICE_QUERY_STORE_WITHOUT_GROUP_ALL;
					out_len = 0;
				} else {
					cmd = ProtoCommon.TRACKER_PROTO_CMD_SERVICE_QUERY_STORE_WITH_GROUP_ALL;
					out_len = 16;
				}
				byte[] header = ProtoCommon.packHeader((byte) cmd, out_len, (byte) 0);

				out.write(header);
				byte[] groupNameBytes;
				if ((groupName != null) && (groupName.length() > 0)) {
					groupNameBytes = groupName.getBytes(ClientGlobal.g_charset);
					// The name is zero-padded or cut to exactly 16 bytes to match the header
					// length.
					byte[] bGroupName = new byte[16];

					int len = groupNameBytes.length;
					if (len > 16) {
						len = 16;
					}
					Arrays.fill(bGroupName, (byte) 0);
					System.arraycopy(groupNameBytes, 0, bGroupName, 0, len);

					out.write(bGroupName);
				}

				InputStream in = trackerSocket.getInputStream();
				// -1 lets the reply body have any length; it is checked below.
				ProtoCommon.RecvPackageInfo pkgInfo = ProtoCommon.recvPackage(in, ProtoCommon.TRACKER_PROTO_CMD_RESP, -1L);
				this.errno = pkgInfo.errno;
				if (pkgInfo.errno != 0) {
					return null;
				}

				// The reply is a 16-byte group name, then 23-byte records, then one store-path
				// byte. 40 = 16 + 23 + 1 is the size for one server.
				if (pkgInfo.body.length < 40) {
					this.errno = ProtoCommon.ERR_NO_EINVAL;
					return null;
				}

				// For example, two servers give 16 + 46 + 1 = 63 bytes; 63 - 17 = 46 and 46 / 23 =
				// 2.
				int recordLength = pkgInfo.body.length - 17;
				if (recordLength % 23 != 0) {
					this.errno = ProtoCommon.ERR_NO_EINVAL;
					return null;
				}

				int storageServerCount = recordLength / 23;
				// Replies with more than 16 servers are refused with ERR_NO_ENOSPC.
				if (storageServerCount > 16) {
					this.errno = ProtoCommon.ERR_NO_ENOSPC;
					return null;
				}

				StorageServerInfo[] infos = new StorageServerInfo[storageServerCount];
				int offset = 16;
				// Every returned server shares the store-path index from the last byte.
				byte storePathIndex = pkgInfo.body[(pkgInfo.body.length - 1)];
				for (int i = 0; i < storageServerCount; i++) {
					// Each record is a 15-byte padded IP followed by an 8-byte port.
					String ipAddr = new String(pkgInfo.body, offset, 15).trim();
					offset += 15;

					int port = (int) ProtoCommon.buff2long(pkgInfo.body, offset);
					offset += 8;

					infos[i] = new StorageServerInfo(ipAddr, port, storePathIndex);
				}

				return infos;
			} catch (IOException ex) {
				// A failed caller-supplied connection is closed so it fails validation and is not
				// reused.
				if (!bNewConnection) {
					try {
						trackerServer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				throw ex;
			} finally {
				if (bNewConnection) {
					try {
						trackerServer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
