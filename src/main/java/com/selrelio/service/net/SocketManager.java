/*
 * Keeps one static MINA session to AppConfig.serverHost on port 5333 and exchanges
 * HTTP/1.1-formatted text over it. buildRequest and sendResponse compose head and body into an
 * ImRequest, which the "codec" filter installed by connect() encodes. Inbound bytes are decoded
 * into RawMessage objects for ImIoHandler. sendKeyMessage first makes sure a connection exists,
 * then stores the caller's ResponseHandler under seq in callbacks and writes; a failed send
 * removes that entry again. ensureConnected retries connect() while a logged-in user id is stored,
 * and disconnect tears down the session and connector and empties callbacks. session and connector
 * are static, so every caller shares them.
 */
package com.selrelio.service.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.selrelio.config.AppConfig;
import com.selrelio.message.MessageHandlerRegistry;
import com.selrelio.seq.HttpMethod;
import com.selrelio.service.IMService;
import com.selrelio.utils.DateUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.utils.SpfUtil;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
	private static IoSession session;
	private static IoConnector connector;
	private static SocketManager instance;
	/**
	 * Pending reply handlers keyed by seq. sendKeyMessage adds entries, send failures remove one
	 * entry, and disconnect clears them all.
	 */
	public volatile Map<String, ResponseHandler> callbacks = new ConcurrentHashMap<String, ResponseHandler>();

	private SocketManager() {
	}

	/**
	 * Builds the request line and fixed headers. For any method other than GET it also adds a
	 * Content-Length and the blank line that ends the head. The length counts UTF-8 bytes, not
	 * characters: a body of one CJK character gives Content-Length: 3.
	 */
	public static ImRequest buildRequest(HttpMethod method, String service,
			String restQuery) {
		ImRequest imRequest = new ImRequest();
		StringBuffer url = new StringBuffer();
		if (HttpMethod.get.equals(method)) {
			url.append("GET " + service + " HTTP/1.1").append("\r\n");
		} else {
			url.append(method.toString().toUpperCase() + " " + service + " HTTP/1.1").append("\r\n");
		}
		url.append("Host: " + AppConfig.serverHost + ":5333").append("\r\n");
		url.append("Date: " + DateUtil.getCurrentHttpDatetime()).append("\r\n");
		url.append("Content-Type: application/json\r\n");
		url.append("Accept-Language: zh-CN\r\n");
		url.append("Accept-Encoding: gzip\r\n");
		url.append("User-Agent: Mozilla/5.0 (Linux; U; Android 4.4.4; zh-cn; MI 3 Build/KTU84P) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1\r\n");
		url.append("Accept: */*\r\n");
		url.append("Connection: Keep-Alive\r\n");
		StringBuffer body = new StringBuffer();
		body.append(restQuery);
		if (!HttpMethod.get.equals(method)) {
			try {
				byte[] bodyBytes = body.toString().getBytes("UTF-8");
				url.append("Content-Length: " + bodyBytes.length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url.append("\r\n");
			url.append("\r\n");
		}
		imRequest.setUrl(url.toString());
		imRequest.setBody(body.toString());
		return imRequest;
	}

	/**
	 * Double-checked creation, so registerHandlers runs once, on the thread that creates the
	 * instance.
	 */
	public static SocketManager getInstance() {
		if (instance == null) {
			synchronized (SocketManager.class) {
				if (instance == null) {
					instance = new SocketManager();
					MessageHandlerRegistry.registerHandlers();
				}
			}
		}
		return instance;
	}

	public static void startService(Context context) {
		Intent intent = new Intent(context, IMService.class);
		context.startService(intent);
	}

	/**
	 * If the write throws, the handler for seq is dropped so no handler stays registered for a
	 * request that was never sent.
	 */
	private void sendPacket(String seq, ImRequest packet) {
		try {
			session.write(packet);
		} catch (Exception e) {
			if (seq != null && callbacks.get(seq) != null) {
				callbacks.get(seq);
				callbacks.remove(seq);
			}
		}
	}

	public static void stopService(Context context) {
		Intent intent = new Intent(context, IMService.class);
		context.stopService(intent);
	}

	/**
	 * Returns true on the first network reported as CONNECTED; it returns false when the manager
	 * or its list is null.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager conManager = (ConnectivityManager) JHDDataManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			NetworkInfo[] network = conManager.getAllNetworkInfo();
			if (network != null) {
				for (int i = 0; i < network.length; i++) {
					if (network[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds a fresh connector on each call. The "codec" filter makes ImRequest writes go through
	 * HttpEncoder and inbound bytes through HttpDecoder. awaitUninterruptibly blocks until the
	 * connect finishes or the 30 s timeout ends. If getting the session throws, disconnect()
	 * resets the static state and the pending handlers.
	 */
	private boolean connect() {
		try {
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(30000);
			connector.addListener(new ServiceEventListener());
			connector.setHandler(new ImIoHandler());
			final ProtocolCodecFilter filter = new ProtocolCodecFilter(new CodecFactory());
			connector.getFilterChain().addLast("codec",  filter);
			ConnectFuture future = connector.connect(new InetSocketAddress(AppConfig.serverHost, 5333));
			future.awaitUninterruptibly();
			session = future.getSession();
			Logger.i("session.isConnected()==" + session.isConnected());
		} catch (Exception e) {
			e.printStackTrace();
			disconnect();
		}
		return session == null ? false : session.isConnected();
	}

	/**
	 * May block inside ensureConnected() before writing. The handler is stored only for a
	 * non-empty seq, and before the write, so a fast reply finds it.
	 */
	public final void sendKeyMessage(HttpMethod method, String service, String restQuery, String seq, ResponseHandler callback) {
		Logger.i("send session==" + session);
		try {
			if (session == null || !session.isConnected()) {
				ensureConnected();
			}
			if (!TextUtils.isEmpty(seq) && callback != null) {
				callbacks.put(seq, callback);
			}
			sendPacket(seq, buildRequest(method, service, restQuery));
		} catch (Exception e) {
			// Same cleanup as in sendPacket, for failures that happen before or around the write.
			if (seq != null && callbacks.get(seq) != null) {
				callbacks.get(seq);
				callbacks.remove(seq);
			}
		}
	}

	/**
	 * Acknowledges a server push with a "HTTP/1.1 200 OK" head. The body always carries seq and
	 * user_id under "result"; result_code 0, desc 200 and the msg_id array are added only when ids
	 * is non-null.
	 */
	public final void sendResponse(String seq, List<String> ids) {
		StringBuffer url = new StringBuffer();
		url.append("HTTP/1.1 200 OK").append("\r\n");
		url.append("Date: " + DateUtil.getCurrentHttpDatetime()).append("\r\n");
		url.append("Content-Type: application/json\r\n");
		url.append("Connection: Keep-Alive\r\n");
		StringBuffer body = new StringBuffer();
		JSONObject result = new JSONObject();
		try {
			JSONObject inner = new JSONObject();
			inner.put("seq", seq);
			inner.put("user_id", JHDDataManager.getInstance().getUser().userID);
			if (ids != null) {
				inner.put("result_code", 0);
				inner.put("desc", 200);
				JSONArray idsArray = new JSONArray();
				for (String id : ids) {
					idsArray.put(id);
				}
				inner.put("msg_id", idsArray);
			}
			result.put("result", inner);
			body.append(result);
			// The length is counted in UTF-8 bytes so that it matches what HttpEncoder actually
			// writes.
			url.append("Content-Length: " + body.toString().getBytes("UTF-8").length).append("\r\n");
			url.append("\r\n");
			sendPacket(seq, new ImRequest(url.toString(), body.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized so only one thread runs the retry loop at a time. Nothing happens unless the
	 * stored login_user_id (default -1) is at least 1. Without a network, attempts only sleep; the
	 * loop ends only once connect() succeeds.
	 */
	public final synchronized void ensureConnected() {
		Long loginUserId = (long) SpfUtil.getValue(JHDDataManager.getInstance().getContext(), "login_user_id", -1L);
		if (loginUserId >= 1) {
			int attempts = 0;
			boolean isConnected = false;
			if (session != null) {
				isConnected = session.isConnected();
			}
			if (!isConnected) {
				do {
					attempts++;
					if (isNetworkConnected()) {
						isConnected = connect();
					}
					// Attempt 1 gives 5000 and attempt 2 gives 10000, which is capped to 5000, so
					// every wait is 5 s, including the one after a successful connect().
					int time = attempts * 5 * 1000;
					if (time > 5000) {
						time = 5000;
					}
					try {
						Thread.sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (attempts > 20) {
						new Throwable(new Exception());
					}
				} while (!isConnected);
			}
		}
	}

	/**
	 * Besides closing the session and disposing the connector, this drops every pending handler,
	 * so replies to requests sent before it find no callback.
	 */
	public final void disconnect() {
		if (session != null) {
			session.close(true);
			session = null;
		}
		if (connector != null) {
			connector.dispose(true);
			connector = null;
		}
		callbacks.clear();
	}
}
