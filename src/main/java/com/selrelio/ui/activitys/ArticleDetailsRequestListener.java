/*
 * Handles the HTTP callbacks for loading one article into ArticleDetailsActivity. On success the
 * response text is parsed into a Result. A result code of 0 leads to an ArticleInfo built from the
 * nested JSON object whose key is the article's getShortName(); it is stored on the activity
 * before initViews() runs. A nonzero code or a transport failure calls
 * ArticleDetailsActivity.onLoadFailed instead.
 */
package com.selrelio.ui.activitys;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.ArticleInfo;
import com.selrelio.entity.Result;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.Logger;

import org.json.JSONObject;

final class ArticleDetailsRequestListener implements RequestCallback {

	final ArticleDetailsActivity activity;

	ArticleDetailsRequestListener(final ArticleDetailsActivity activity) {
		this.activity = activity;
	}

	public final void requestStart() {
	}

	public final void requestResultFailure(HttpException error,
			String result) {
		ArticleDetailsActivity.onLoadFailed(activity);
	}

	public final void requestResultSuccess(final ResponseInfo<String> response) {
		Logger.i("");
		// Any JSON or parse exception is only printed, so neither initViews() nor onLoadFailed
		// runs in that case.
		try {
			Result result = new Result();
			JSONObject json = new JSONObject(response.result);
			result.parseJson(json);
			if (result.resultCode == 0) {// 请求成功
				JSONObject responseJson = new JSONObject(response.result);
				result = new Result();
				result.parseJson(responseJson);
				if (result.resultCode == 0) {
					activity.article = new ArticleInfo();
					JSONObject articleJson = responseJson.getJSONObject(activity.article.getShortName());
					activity.article.parseJson(articleJson);
					activity.initViews();
				}
			} else {
				ArticleDetailsActivity.onLoadFailed(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void requestLoading(long total,
			long current, boolean isUploading) {
	}
}
