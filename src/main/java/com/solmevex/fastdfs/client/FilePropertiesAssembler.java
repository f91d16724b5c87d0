/*
 * Converts Properties into the NameValuePair array used by the FastDFS client, with one pair per
 * entry in key-set order.
 */
package com.solmevex.fastdfs.client;

import java.util.Properties;

import org.csource.common.NameValuePair;

public abstract class FilePropertiesAssembler {
	public FilePropertiesAssembler() {
	}

	public static NameValuePair[] toNameValuePairs(Properties properties) {
		// A null input yields null, not an empty array.
		if (properties != null) {
			NameValuePair[] nvps = new NameValuePair[properties.size()];
			int i = 0;
			for (Object key : properties.keySet()) {
				nvps[i] = new NameValuePair(key.toString(), properties.get(key).toString());
				i++;
			}
			return nvps;
		}
		return null;
	}
}
