/*
 * Immutable key for one storage server: IP, port and store-path index. It is used to pick pooled
 * clients.
 */
package com.solmevex.fastdfs.client;

/**
 * 连接信息
 */
public class StorageServerInfo {
	private String ipAddress;
	private int port;
	private int storePathIndex;

	public StorageServerInfo(String ipAddress, int port, int storePathIndex) {
		this.ipAddress = ipAddress;
		this.port = port;
		this.storePathIndex = storePathIndex;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageServerInfo other = (StorageServerInfo) obj;

		if (this.ipAddress == null) {
			if (other.ipAddress != null) {
				return false;
			}
		} else if (!this.ipAddress.equals(other.ipAddress))
			return false;
		if (this.port != other.port)
			return false;
		if (this.storePathIndex != other.storePathIndex)
			return false;
		return true;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public int getPort() {
		return this.port;
	}

	public int getStorePathIndex() {
		return this.storePathIndex;
	}

	@Override
	public int hashCode() {
		// Consistent with equals; for a null IP, port 23000 and index 0: 31, then 961 + 23000 =
		// 23961, then 23961 * 31 = 742791.
		int result = 1;
		result = 31 * result + (this.ipAddress == null ? 0 : this.ipAddress.hashCode());

		result = 31 * result + this.port;
		result = 31 * result + this.storePathIndex;
		return result;
	}
}
