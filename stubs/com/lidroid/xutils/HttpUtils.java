// Small working replacement of xUtils' HttpUtils: HTTP over HttpURLConnection on a background thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	/** xUtils' default request timeout. */
	private static final int TIMEOUT = 15 * 1000;

	/** xUtils runs three requests at a time. */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "http-request");
			t.setDaemon(true);
			return t;
		}
	});

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/** onStart, then onLoading and onSuccess (status below 300) or onFailure, all on the main looper. */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		// This returns nothing to cancel with; xUtils' send returns an HttpHandler that can cancel
		// the request.
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final int[] status = new int[2];
					final String body = execute(method, url, params, status);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							// onLoading is called once, after the whole body is read, with its
							// byte length as both total and current; xUtils reports progress as
							// the download goes on.
							callBack.onLoading(status[1], status[1], false);
							callBack.onSuccess(new ResponseInfo<T>((T) body, status[0]));
						}
					});
				} catch (final HttpException error) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		});
	}

	/** Runs one request on the calling thread and returns the body read as UTF-8; status gets the HTTP status and the body length. */
	static String execute(HttpMethod method, String url, RequestParams params, int[] status) throws HttpException {
		HttpURLConnection conn = null;
		try {
			String fullUrl = params == null ? url : params.appendQuery(url);
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null) {
				for (Map.Entry<String, String> header : params.getHeaders()) {
					conn.addRequestProperty(header.getKey(), header.getValue());
				}
			}
			HttpEntity entity = params == null ? null : params.getEntity();
			// A GET carries no body (HttpURLConnection would turn it into a POST).
			if (entity != null && method != HttpMethod.GET) {
				Header contentType = entity.getContentType();
				if (contentType != null && conn.getRequestProperty("Content-Type") == null) {
					conn.setRequestProperty("Content-Type", contentType.getValue());
				}
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			status[0] = conn.getResponseCode();
			if (status[0] >= 300) {
				throw new HttpException(status[0], conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			status[1] = bytes.size();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
