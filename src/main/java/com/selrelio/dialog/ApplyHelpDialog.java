/*
 * Submits an application to help on a posted help item. submit shows the dialog as a busy overlay
 * and serializes the ApplyPeople to JSON as a POST body. It then picks the endpoint from
 * help.helpType and adds seq and access_token query parameters. ApplySubmitCallback handles the
 * reply, using the help field and the inherited context to report back to the hosting Activity.
 */
package com.selrelio.dialog;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.ApplyPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.JHDDataManager;

import org.apache.http.entity.ByteArrayEntity;

// 申请帮助我
public final class ApplyHelpDialog extends BaseDialog {
	 
	private   ApplyPeople  applyPeople = null;
	private boolean submitting = false;
	/**
	 * Protected so that ApplySubmitCallback can mark the item as applied and return it. submit
	 * reads its helpType without a check, so it must be non-null by then.
	 */
	protected Help help = null;
	public ApplyHelpDialog(Context context,ApplyPeople people,Help help) {
		super(context);
		applyPeople = people;
		this.help = help;
	}

	public final void submit() {
		show();
		byte[] bytes = null;
		RequestParams params = new RequestParams();
		if(applyPeople != null)
		 bytes = applyPeople.buildJson().toString().getBytes();
		if (bytes != null) {
			params.setBodyEntity(new ByteArrayEntity(bytes));
		} else {
			if (isShowing())
				dismiss();
			showNetError();
			((Activity) context).finish();
		}
		HttpUtils requester = new HttpUtils();
		HttpMethod httpMethod = HttpMethod.POST;
		String url = "http://" + AppConfig.serverHost;
		// Type 1 goes to the seek-help endpoint; any other value, for example 2, goes to the
		// support endpoint.
		if (help.helpType == 1)
			url += "/v1/seek_help/add_assist_people";
		else
			url += "/v1/support/apply/add_info";
		StringBuffer query = new StringBuffer();
		User user = JHDDataManager.getInstance().getUser();
		String seq = SeqGenerator.generateSeq();
		if (seq != null) {
			query.append("?seq=" + seq);
		}
		// The token follows the seq parameter, so it is joined with '&' rather than '?'.
		if (user != null && user.access_token != null) {
			query.append("&access_token=");
			query.append(user.access_token);
		}
		requester.send(httpMethod, url + query.toString(),
				params, new ApplySubmitCallback(this));
	}
}
