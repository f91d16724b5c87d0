/*
 * Supplies MINA's codec filter with the same HttpDecoder and HttpEncoder for every session,
 * ignoring the session argument, so this factory's pair is shared by all its sessions.
 */
package com.selrelio.service.net;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public final class CodecFactory implements ProtocolCodecFactory {
	private HttpDecoder decoder = new HttpDecoder();
	private HttpEncoder encoder = new HttpEncoder();

	@Override
	public final ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}

	@Override
	public final ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}

}
