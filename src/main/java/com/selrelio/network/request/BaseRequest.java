/*
 * Shared base of the requests: subclasses supply the path, the body and four event hooks, and
 * execute joins them into one HTTP call. execute checks connectivity and builds the URL from the
 * host, the version, the path, this object's seq and the token. It sends the call through HttpUtil
 * with a package RequestCallback that routes client events back to the hooks, then increments a
 * stored request counter.
 */
package com.selrelio.network.request;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.solmevex.R;
import com.selrelio.config.AppConfig;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.NetworkType;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.utils.SpfUtil;


import org.apache.http.entity.StringEntity;

public abstract class BaseRequest {
	public String contentTypeHeader = "Content-Type";

	public String contentType = "application/json";
	// appended to the request URL as is
	public String extraQuery = null;
	/**
	 * Generated once per object, so executing the same object twice sends the same seq.
	 */
	public String sequence = SeqGenerator.generateSeq();

	public String accessToken;

	public abstract String getPath();

	// query string for GET, JSON body for the other methods
	public abstract String buildBody();

	public abstract void onStart();

	public abstract void onLoading(final long count, final long current,
			final boolean deleteOnExit);

	public abstract void onFailure(final HttpException error,
			final String errorResult);

	public abstract void onSuccess(final ResponseInfo<String> result);

	public void execute(HttpMethod method) {

		Context context = JHDDataManager.getInstance().getContext();

		// When there is no network, nothing is sent: onFailure gets a new HttpException and the
		// localized network error text.
		if (SeqGenerator.getNetworkType(context) == NetworkType.NETWORKTYPE_INVALID) {
			onFailure(new HttpException(), context
					.getString(R.string.network_error));
		} else {
			String url = "http://" + AppConfig.serverHost + "/v1";
			RequestParams params = new RequestParams();
			try {
				params.addHeader(contentTypeHeader, contentType);

				String body = buildBody();
				if (body != null) {
					if (method == HttpMethod.get) {
						StringBuilder sb = new StringBuilder(url);
						String resolverPath = getPath();
						sb.append(resolverPath);
						sb.append("?seq=").append(sequence);
						// The body is appended raw after seq, so a GET body must begin with "&".
						// Path /feedback/get_list, seq S and body "&page=2" give
						// .../v1/feedback/get_list?seq=S&page=2.
						sb.append(body);
						url = sb.toString();
					} else {
						StringEntity s = new StringEntity(body, "utf-8");
						params.setBodyEntity(s);

						StringBuilder sb = new StringBuilder(url);
						String resolverPath = getPath();
						sb.append(resolverPath);
						sb.append("?seq=").append(sequence);
						url = sb.toString();
					}
					// the body may carry passwords, so only its size is logged
					Logger.i("request data length=" + body.length());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Catches encoding errors and runtime exceptions from a subclass's buildBody; the
				// failure is reported and nothing is sent.
				onFailure(new HttpException(), e.toString());
				return;
			}

			if (accessToken != null && accessToken.equals("") == false) {
				StringBuilder sb = new StringBuilder(url);
				sb.append("&access_token=").append(accessToken);
				url = sb.toString();
			}
			if (extraQuery != null)
				url += extraQuery;

			String loggedUrl = url;
			if (accessToken != null && accessToken.equals("") == false)
				loggedUrl = url.replace(accessToken, "***");
			Logger.i("request url=" + loggedUrl);

			HttpUtil.getInstance().httpRequest(method, url, params,
					new RequestCallback(this));
			// store the next request sequence number
			int currentSeq = SessionPrefs.getRequestSeqStatus();
			// Reached only after dispatch, so the offline and exception paths leave the counter
			// unchanged.
			SpfUtil.setValue(JHDDataManager.getInstance().getContext(),
					"HTTP_REQUEST_SEQ_STATUS", ++currentSeq);
		}
	}
}
