/*
 * MINA event handler for the IM socket: it turns each decoded RawMessage into an ImResponse and
 * routes it, configures new sessions, and sends heartbeats. Replies to requests are matched by seq
 * against SocketManager's pending callbacks, and each callback is removed after one call. Server
 * pushes are dispatched by path to the notification handlers. The writer idle time set in
 * sessionCreated drives sessionIdle, which keeps the link alive with HeartbeatFactory requests;
 * sessionOpened sends one right after connecting.
 */
package com.selrelio.service.net;

import android.text.TextUtils;

import com.selrelio.seq.HttpMethod;
import com.selrelio.message.MessageSyncCallback;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.util.regex.Pattern;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImIoHandler extends IoHandlerAdapter {
	/**
	 * Splits the head on CRLF and the start line on spaces. For a reply such as "HTTP/1.1 200 OK",
	 * the second token becomes statusCode, and a 200 body supplies seq from result.seq. For a
	 * pushed "POST /x?seq=17&a=1", the status is set to 200, path becomes "/x?seq=17&a=1" and seq
	 * becomes "17".
	 */
	private static ImResponse parseResponse(RawMessage rawMessage) {
		ImResponse response = null;
		String[] headLines;
		if ((rawMessage != null)
				&& ((headLines = rawMessage.getHead().split("\r\n")).length > 0)) {
			response = new ImResponse();
			response.body = rawMessage.getBody();
			response.bodyLength = response.body == null ? 0 : response.body.length();
			String[] startLineParts = headLines[0].split(" ");
			// a first line starting with a method is a request pushed by the server,
			// anything else is a response carrying a status code
			if (!startLineParts[0].equalsIgnoreCase(HttpMethod.get.toString())
					&& !startLineParts[0].equalsIgnoreCase(HttpMethod.post
							.toString())
					&& !startLineParts[0].equalsIgnoreCase(HttpMethod.put
							.toString())
					&& !startLineParts[0].equalsIgnoreCase(HttpMethod.delete
							.toString())) {
				if (startLineParts.length > 1) {
					response.statusCode = Integer
							.parseInt(startLineParts[1]);
					if ((response.statusCode == 200)
							&& (!TextUtils.isEmpty(response.body))) {
						try {
							response.seq = new JSONObject(
									response.body).getJSONObject(
									"result").optString("seq");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}

			} else {
				response.statusCode = 200;
				if (startLineParts.length > 1) {
					response.path = startLineParts[1];
					if (!TextUtils.isEmpty(response.path)) {
						String path = response.path;
						String seq = null;
						// read the "seq" query parameter of the request path
						if (!TextUtils.isEmpty(path)) {
							// Without a "?", indexOf gives -1 and the whole path is scanned as
							// parameters. The first entry starting with seq= wins.
							String[] params = path.substring(path.indexOf("?") + 1).split("&");
							for (int i = 0; i < params.length; i++) {
								if (params[i].startsWith("seq=")) {
									seq = params[i].substring(4);
									break;
								}
							}
						}
						response.seq = seq;
					}
				}
			}
		}
		return response;
	}

	public final void exceptionCaught(IoSession session,
			Throwable cause) {
		Logger.i("===" + cause.getMessage());
		for (Object callback : SocketManager.getInstance().callbacks.values()) {
			new Exception(cause);
		}
		// All pending reply callbacks are dropped here, so requests in flight never receive
		// answers after an exception on the session.
		SocketManager.getInstance().callbacks.clear();
		if (session.isConnected()) {
			session.close(true);
		}
	}

	public final void inputClosed(IoSession session) throws Exception {
		super.inputClosed(session);
	}

	public final void messageReceived(IoSession session,
			Object message) {
		RawMessage rawMessage = (RawMessage) message;
		Logger.i("messageReceived==" + rawMessage.getBody());
		ImResponse response = parseResponse(rawMessage);
		// Order matters. A pending callback for the seq comes first, then the specific
		// notification paths, then any path containing /im. Everything else, including replies
		// with no pending callback, goes to LoginConflictHandler, which only acts on status 401.
		if (response.seq != null
				&& SocketManager.getInstance().callbacks.get(response.seq) != null) {
			SocketManager.getInstance().callbacks
					.get(response.seq).onSuccess(response);
			SocketManager.getInstance().callbacks.remove(response.seq);
		} else if ((!TextUtils.isEmpty(response.path))
				&& (Pattern.compile("/notification/subscription")
						.matcher(response.path).find()))
			new SubscriptionHandler().onSuccess(response);
		else if ((!TextUtils.isEmpty(response.path))
				&& (Pattern.compile("/notification/groups")
						.matcher(response.path).find()))
			new GroupHandler().onSuccess(response);
		else if ((!TextUtils.isEmpty(response.path))
				&& (Pattern.compile("/notification/loveheart")
						.matcher(response.path).find()))
			new LoveHeartHandler().onSuccess(response);
		else if ((!TextUtils.isEmpty(response.path))
				&& (Pattern.compile("/im").matcher(response.path).find()))
			new MessageSyncCallback().onSuccess(response);
		else
			new LoginConflictHandler().onSuccess(response);
	}

	public final void messageSent(IoSession session, Object message) {
		// Casts every written message to ImRequest.
		String url = ((ImRequest) message).getUrl();
		// keep the access token out of the log
		if (url != null) {
			// The regex masks the token value up to the next "&" or the end of the URL.
			url = url.replaceAll("access_token=[^&]*", "access_token=***");
		}
		Logger.i("messageSent==" + url
				+ ((ImRequest) message).getBody());
	}

	public final void sessionClosed(IoSession session) {
		Logger.i("sessionClosed==" + session);
		session.close(true);
	}

	public final void sessionCreated(IoSession session) {
		SocketSessionConfig config = (SocketSessionConfig) session
				.getConfig();
		// MINA counts these in seconds. Ten seconds without writes raises WRITER_IDLE, which
		// sessionIdle answers with a heartbeat. Linger 0 makes a close discard unsent data instead
		// of waiting.
		config.setIdleTime(IdleStatus.WRITER_IDLE, 10);
		config.setWriteTimeout(45);
		config.setSoLinger(0);
		config.setTcpNoDelay(true);
		Logger.i("sessionCreated==" + session);
	}

	public final void sessionIdle(IoSession session,
			IdleStatus status) {
		Logger.i("sessionIdle==" + session + "==status=="
				+ status);
		// Heartbeats go out only on writer idleness and only while a user with a positive id is
		// stored; other idle kinds are just logged.
		if ((IdleStatus.WRITER_IDLE == status)
				&& (JHDDataManager.getInstance().getUser() != null)
				&& (JHDDataManager.getInstance().getUser().userID > 0L)) {
			session.write(HeartbeatFactory.buildHeartbeat());
		}
		
	}

	public final void sessionOpened(IoSession session) {
		Logger.i("sessionOpened==" + session);
		// Sends a heartbeat as soon as the connection opens, if a logged-in user exists.
		if ((JHDDataManager.getInstance().getUser() != null)
				&& (JHDDataManager.getInstance().getUser().userID > 0L)) {
			session.write(HeartbeatFactory.buildHeartbeat());
		}
		
	}
}
