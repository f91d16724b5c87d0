/*
 * Posts a tieba entry in two steps. submit shows the busy dialog and uploads every image path.
 * TiebaImageListener then fills tieba.photos and calls sendInfo, which POSTs the entry JSON with
 * the user's access token. TiebaPostCallback handles the reply.
 */
package com.selrelio.dialog;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.TiebaInfo;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;

public final class TiebaPostDialog extends BaseDialog {
	
	private	ArrayList<String> imagePaths = null;
	TiebaInfo tieba;
	public TiebaPostDialog(Context context, TiebaInfo tieba, ArrayList<String> imagePaths) {
		super(context);
		this.tieba = tieba;
		this.imagePaths = imagePaths;
	}

public final void submit() {
		
		show();
		FileDownload_Upload.uploadFiles(imagePaths, true, new TiebaImageListener(this));
	}
	
	public final void sendInfo() {
		RequestParams params = new RequestParams();
		byte[] bytes = tieba.buildJson().toString().getBytes();
		if (bytes != null)
			params.setBodyEntity(new ByteArrayEntity(bytes));
		HttpUtils requester = new HttpUtils();
		// Unlike the other dialogs, seq here is a fixed literal rather than a value from
		// SeqGenerator. getUser() is dereferenced directly, so it must return a user at this
		// point.
		String url = "http://"+ AppConfig.serverHost +"/v1/jihuiba/add_info?seq=13243&access_token=" + JHDDataManager.getInstance().getUser().access_token;
		requester.send(HttpMethod.POST, url, params, new TiebaPostCallback(this));
	}
}
