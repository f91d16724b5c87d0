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
	 * Returns null only for a null message. A start line such as "HTTP/1.1 200 OK" is read as a
	 * response, giving statusCode 200.
	 */
	private static ImResponse parseResponse(RawMessage paramRawMessage) {
		ImResponse localImResponse = null;
		String[] arrayOfString3;
		if ((paramRawMessage != null)
				&& ((arrayOfString3 = paramRawMessage.getHead().split("\r\n")).length > 0)) {
			localImResponse = new ImResponse();
			localImResponse.body = paramRawMessage.getBody();
			localImResponse.bodyLength = localImResponse.body == null ? 0 : localImResponse.body.length();
			String[] arrayOfString1 = arrayOfString3[0].split(" ");
			// a first line starting with a method is a request pushed by the server,
			// anything else is a response carrying a status code
			if (!arrayOfString1[0].equalsIgnoreCase(HttpMethod.get.toString())
					&& !arrayOfString1[0].equalsIgnoreCase(HttpMethod.post
							.toString())
					&& !arrayOfString1[0].equalsIgnoreCase(HttpMethod.put
							.toString())
					&& !arrayOfString1[0].equalsIgnoreCase(HttpMethod.delete
							.toString())) {
				// A start line with only one token leaves statusCode at 0.
				if (arrayOfString1.length > 1) {
					localImResponse.statusCode = Integer
							.parseInt(arrayOfString1[1]);
					if ((localImResponse.statusCode == 200)
							&& (!TextUtils.isEmpty(localImResponse.body))) {
						try {
							// For responses, seq comes only from result.seq of a 200 with a body;
							// it stays null otherwise.
							localImResponse.seq = new JSONObject(
									localImResponse.body).getJSONObject(
									"result").optString("seq");
						} catch (JSONException localJSONException) {
							localJSONException.printStackTrace();
						}

					}

				}

			} else {
				// Server-pushed requests always count as 200 so that handlers accept them.
				localImResponse.statusCode = 200;
				if (arrayOfString1.length > 1) {
					localImResponse.path = arrayOfString1[1];
					if (!TextUtils.isEmpty(localImResponse.path)) {
						String path = localImResponse.path;
						String seq = null;
						// read the "seq" query parameter of the request path
						if (!TextUtils.isEmpty(path)) {
							// For "POST /v1/im/x?seq=42&a=b" seq is "42". Without "?", indexOf
							// gives -1 and the whole path is scanned as parameters.
							String[] params = path.substring(path.indexOf("?") + 1).split("&");
							for (int i = 0; i < params.length; i++) {
								if (params[i].startsWith("seq=")) {
									seq = params[i].substring(4);
									break;
								}
							}
						}
						localImResponse.seq = seq;
					}
				}
			}
		}
		return localImResponse;
	}

	/**
	 * Clears all pending callbacks, so replies arriving after the error are routed as pushes, not
	 * to their original handlers.
	 */
	public final void exceptionCaught(IoSession paramIoSession,
			Throwable paramThrowable) {
		Logger.i("===" + paramThrowable.getMessage());
		for (Object callback : SocketManager.getInstance().callbacks.values()) {
			new Exception(paramThrowable);
		}
		SocketManager.getInstance().callbacks.clear();
		if (paramIoSession.isConnected()) {
			paramIoSession.close(true);
		}
	}

	public final void inputClosed(IoSession paramIoSession) throws Exception {
		super.inputClosed(paramIoSession);
	}

	public final void messageReceived(IoSession paramIoSession,
			Object paramObject) {
		RawMessage localRawMessage = (RawMessage) paramObject;
		Logger.i("messageReceived==" + localRawMessage.getBody());
		ImResponse localImResponse = parseResponse(localRawMessage);
		// A pending callback keyed by seq wins over path routing. It is removed after one call, so
		// each handler fires at most once.
		if (localImResponse.seq != null
				&& SocketManager.getInstance().callbacks.get(localImResponse.seq) != null) {
			((ResponseHandler) SocketManager.getInstance().callbacks
					.get(localImResponse.seq)).onSuccess(localImResponse);
			SocketManager.getInstance().callbacks.remove(localImResponse.seq);
		} else if ((!TextUtils.isEmpty(localImResponse.path))
				&& (Pattern.compile("/notification/subscription")
						.matcher(localImResponse.path).find()))
			new SubscriptionHandler().onSuccess(localImResponse);
		else if ((!TextUtils.isEmpty(localImResponse.path))
				&& (Pattern.compile("/notification/groups")
						.matcher(localImResponse.path).find()))
			new GroupHandler().onSuccess(localImResponse);
		else if ((!TextUtils.isEmpty(localImResponse.path))
				&& (Pattern.compile("/notification/loveheart")
						.matcher(localImResponse.path).find()))
			new LoveHeartHandler().onSuccess(localImResponse);
		else if ((!TextUtils.isEmpty(localImResponse.path))
				&& (Pattern.compile("/im").matcher(localImResponse.path).find()))
			new MessageSyncCallback().onSuccess(localImResponse);
		else
			new LoginConflictHandler().onSuccess(localImResponse);
	}

	public final void messageSent(IoSession paramIoSession, Object paramObject) {
		// Turns "a?access_token=abc&seq=1" into "a?access_token=***&seq=1" before logging.
		String url = ((ImRequest) paramObject).getUrl();
		// keep the access token out of the log
		if (url != null) {
			url = url.replaceAll("access_token=[^&]*", "access_token=***");
		}
		Logger.i("messageSent==" + url
				+ ((ImRequest) paramObject).getBody());
	}

	public final void sessionClosed(IoSession paramIoSession) {
		Logger.i("sessionClosed==" + paramIoSession);
		paramIoSession.close(true);
	}

	public final void sessionCreated(IoSession paramIoSession) {
		SocketSessionConfig localSocketSessionConfig = (SocketSessionConfig) paramIoSession
				.getConfig();
		// After 10 seconds without a write the session turns writer-idle, which triggers a
		// heartbeat in sessionIdle.
		localSocketSessionConfig.setIdleTime(IdleStatus.WRITER_IDLE, 10);
		localSocketSessionConfig.setWriteTimeout(45);
		// Linger 0 makes close reset the socket at once instead of waiting for unsent data.
		localSocketSessionConfig.setSoLinger(0);
		// Disables Nagle so small frames such as heartbeats go out at once.
		localSocketSessionConfig.setTcpNoDelay(true);
		Logger.i("sessionCreated==" + paramIoSession);
	}

	public final void sessionIdle(IoSession paramIoSession,
			IdleStatus paramIdleStatus) {
		Logger.i("sessionIdle==" + paramIoSession + "==status=="
				+ paramIdleStatus);
		// Heartbeats go only on writer idle and only with a logged-in user whose userID is
		// positive.
		if ((IdleStatus.WRITER_IDLE == paramIdleStatus)
				&& (JHDDataManager.getInstance().getUser() != null)
				&& (JHDDataManager.getInstance().getUser().userID > 0L)) {
			paramIoSession.write(HeartbeatFactory.buildHeartbeat());
		}
		
	}

	public final void sessionOpened(IoSession paramIoSession) {
		Logger.i("sessionOpened==" + paramIoSession);
		// One heartbeat right after connecting registers the logged-in user on this session.
		if ((JHDDataManager.getInstance().getUser() != null)
				&& (JHDDataManager.getInstance().getUser().userID > 0L)) {
			paramIoSession.write(HeartbeatFactory.buildHeartbeat());
		}
		
	}
}
