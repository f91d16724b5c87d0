/*
 * Serializes an outgoing ImRequest into a single buffer: the prebuilt head text from getUrl()
 * followed by the body (an empty string when null), encoded together as UTF-8.
 */
package com.selrelio.service.net;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public final class HttpEncoder extends ProtocolEncoderAdapter {

	@Override
	public final void encode(IoSession session, Object message,
			ProtocolEncoderOutput out) throws UnsupportedEncodingException {
		// Only ImRequest messages are accepted; anything else fails this cast.
		ImRequest rawMessage = (ImRequest) message;
		String head = rawMessage.getUrl();
		String body = rawMessage.getBody();
		if (body == null) {
			body = "";
		}
		byte[] bytes = (head + body).getBytes("UTF-8");
		IoBuffer buffer = IoBuffer.allocate(bytes.length);
		buffer.put(bytes);
		// flip sets the limit to the bytes just written and the position to 0, so the filter chain
		// reads the whole message.
		buffer.flip();
		out.write(buffer);
	}
}
