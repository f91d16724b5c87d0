// Small working replacement of xUtils' HttpUtils (obfuscated name com.a.a.a_2): HTTP over HttpURLConnection on a background thread, callbacks on the main looper.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.b.b_2;
import com.a.a.c.b.d;
import com.a.a.c.f;
import com.a.a.c.h;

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

public class a_2 {

	/** The shared response cache of the original (HttpUtils.sHttpCache). */
	public static class a {
		/** Clears the cache; this replacement caches no responses. */
		public static void a() {
		}
	}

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

	/** A no-argument setting of the original client; this one has nothing to set. */
	public void a() {
	}

	/** A no-argument setting of the original client; this one has nothing to set. */
	public void b() {
	}

	public <T> void a(d method, String url, com.a.a.c.a.d<T> callBack) {
		a(method, url, null, callBack);
	}

	/** send: onStart, then onLoading and onSuccess (status below 300) or onFailure, all on the main looper. */
	public <T> void a(final d method, final String url, final f params, final com.a.a.c.a.d<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.b();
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
							callBack.a(status[1], status[1], false);
							callBack.onSuccess(new h<T>((T) body, status[0]));
						}
					});
				} catch (final b_2 error) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.a(error, error.getMessage());
						}
					});
				}
			}
		});
	}

	/** Runs one request on the calling thread and returns the body read as UTF-8; status gets the HTTP status and the body length. */
	static String execute(d method, String url, f params, int[] status) throws b_2 {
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
			if (entity != null && method != d.GET) {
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
				throw new b_2(status[0], conn.getResponseMessage());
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
			throw new b_2(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
