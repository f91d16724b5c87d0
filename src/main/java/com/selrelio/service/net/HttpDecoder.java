/*
 * Cuts the cumulative inbound byte stream into HTTP-style messages. doDecode copies the unread
 * bytes, checks the first byte, finds the blank line that ends the head, and takes the body length
 * from Content-Length or from the chunked terminator. It then emits a RawMessage holding the head
 * text and the UTF-8 body, and moves the buffer past exactly that message. dechunk turns a chunked
 * body into plain bytes. Returning false tells the cumulative decoder to wait for more data, and
 * any exception is swallowed into that same false.
 */
package com.selrelio.service.net;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public final class HttpDecoder extends CumulativeProtocolDecoder {
	@Override
	protected final boolean doDecode(IoSession session, IoBuffer inBuffer, ProtocolDecoderOutput output) {
		// Kept so the final position can be set as start plus the message length after the
		// mark/reset rewinds.
		int start = inBuffer.position();
		int size = inBuffer.remaining();
		// Fewer than four bytes cannot even hold the CRLF CRLF head terminator.
		if (size >= 4) {
			inBuffer.mark();
			byte[] bytes = new byte[size];
			inBuffer.get(bytes);
			int head = bytes[0];
			try {
				// Only these first letters are accepted, which covers "HTTP/" responses and the
				// GET, POST/PUT, DELETE, OPTIONS, TRACE and CONNECT request lines.
				switch (head) {
				case 'H':
				case 'G':
				case 'P':
				case 'D':
				case 'O':
				case 'T':
				case 'C':
					break;
				default:
					return false;
				}
				int headEnd = -1;
				// Stopping at size - 3 keeps i + 3 in bounds; headEnd ends up as the index of the
				// first CR of the blank line.
				for (int i = 0; i < size - 3; i++) {
					if ((bytes[i] == '\r') && (bytes[(i + 1)] == '\n') && (bytes[(i + 2)] == '\r') && (bytes[(i + 3)] == '\n')) {
						headEnd = i;
						break;
					}
				}
				// The head is still incomplete, so rewind to the mark and let the decoder append
				// more bytes.
				if (headEnd == -1) {
					inBuffer.reset();
					return false;
				}
				// Adding 4 counts the blank line as part of the head; for example, a CR found at
				// index 96 gives a 100-byte head.
				headEnd += 4;
				byte[] headBytes = new byte[headEnd];
				System.arraycopy(bytes, 0, headBytes, 0, headEnd);
				String headString = new String(headBytes, "UTF-8");
				int extLenght = 0;
				boolean chunked = false;
				// A GET is treated as bodiless and keeps extLenght at 0; any other start,
				// including "HTTP/" responses, must declare a length.
				if (!headString.startsWith("GET")) {
					int beginIndex = headString.indexOf("Content-Length: ");
					if (beginIndex >= 0) {
						beginIndex += "Content-Length: ".length();
						String contentLengthString = headString.substring(beginIndex);
						// The header name must match exactly, with one space, and the value runs
						// up to the next CRLF; a non-numeric value throws, which is caught and
						// ends in false.
						contentLengthString = contentLengthString.substring(0, contentLengthString.indexOf("\r\n"));
						extLenght = Integer.parseInt(contentLengthString);
					} else {
						beginIndex = headString.indexOf("Transfer-Encoding: ");
						if (beginIndex < 0) {
							return false;
						}
						beginIndex += "Transfer-Encoding: ".length();
						String encoding = headString.substring(beginIndex);
						encoding = encoding.substring(0, encoding.indexOf("\r\n"));
						if ("chunked".equalsIgnoreCase(encoding)) {
							int newSize = size - headEnd;
							byte[] additionBytes = new byte[newSize];
							System.arraycopy(bytes, headEnd, additionBytes, 0, newSize);
							int additionEnd = -1;
							// For chunked bodies, everything up to and including the "0\r\n\r\n"
							// terminator is taken as the message; the +5 counts those five bytes.
							for (int i = 0; i < newSize - 4; i++) {
								if ((additionBytes[i] == '0') && (additionBytes[(i + 1)] == '\r') && (additionBytes[(i + 2)] == '\n') && (additionBytes[(i + 3)] == '\r') && (additionBytes[(i + 4)] == '\n')) {
									additionEnd = i;
									break;
								}
							}
							if (additionEnd == -1) {
								inBuffer.reset();
								return false;
							}
							// For a body of "5\r\nhello\r\n0\r\n\r\n", the '0' sits at index 10,
							// so extLenght is 15, the whole chunked body.
							extLenght = additionEnd + 5;
							chunked = true;
						} else {
							return false;
						}
					}
				}
				int total = headEnd + extLenght;
				RawMessage message = new RawMessage();
				byte[] dataBytes = null;
				String dataString = null;
				// Rewinds to the mark because the position is set explicitly further down.
				inBuffer.reset();
				// The head is here but the body has not fully arrived.
				if (total > size) {
					return false;
				}
				message.setHead(headString);
				if (extLenght > 0) {
					dataBytes = new byte[extLenght];
					System.arraycopy(bytes, headEnd, dataBytes, 0, extLenght);
					dataString = new String(chunked ? dechunk(dataBytes) : dataBytes, "UTF-8");
				}
				message.setBody(dataString);
				// Consumes one message only; any following bytes stay in the buffer for the next
				// call.
				inBuffer.position(start + total);
				output.write(message);
				// True makes the cumulative decoder call doDecode again for the next message; when
				// nothing remains, the method falls through to false.
				if (inBuffer.remaining() > 0) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Reads each hex size line, ignoring any ";" extension, copies that many bytes, and skips the
	 * CRLF that follows them. It stops at size 0, at a size line with no CRLF, or at a chunk that
	 * runs past the data. For "5\r\nhello\r\n0\r\n\r\n" it copies "hello", moves pos to 10, reads
	 * "0" and returns "hello".
	 */
	private static byte[] dechunk(byte[] data) throws UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int pos = 0;
		while (pos < data.length) {
			int lineEnd = pos;
			while ((lineEnd + 1 < data.length) && !((data[lineEnd] == '\r') && (data[(lineEnd + 1)] == '\n'))) {
				lineEnd++;
			}
			// No CRLF was left, so there is no complete size line to read.
			if (lineEnd + 1 >= data.length) {
				break;
			}
			String sizeLine = new String(data, pos, lineEnd - pos, "US-ASCII");
			int ext = sizeLine.indexOf(';');
			// Parsed as base 16, so a size line of "1a;name=x" gives 26.
			int chunkSize = Integer.parseInt((ext >= 0 ? sizeLine.substring(0, ext) : sizeLine).trim(), 16);
			pos = lineEnd + 2;
			if ((chunkSize <= 0) || (pos + chunkSize > data.length)) {
				break;
			}
			out.write(data, pos, chunkSize);
			pos += chunkSize + 2;
		}
		return out.toByteArray();
	}
}
