/*
 * Publishes a help post while showing a progress dialog. start launches two steps: getting the
 * location, cached in JHDDataManager or fetched through PublishLocationCallback, and uploading the
 * images, finished through PublishFileListener. Each step ends by calling submit, which sends only
 * on its second call, so the request goes out once both are done; a location failure calls fail
 * instead.
 */
package com.selrelio.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Help;
import com.selrelio.entity.LocationInfo;
import com.selrelio.entity.User;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.LocationUtils;

import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public final class PublishHelpTask extends BaseDialog {
	
	Help help = null;
	
	/**
	 * Gate for submit: false until the first signal arrives.
	 */
	private boolean started = false;
	
	
	private ArrayList<String> imagePaths;
	private Handler handler;
	
	private LocationInfo location;
	
	public User user;
	
	public PublishHelpTask(Context context, Help help, ArrayList<String> imagePaths) {
		super(context);
		handler = new PublishHandler(this);
		this.help = help;
		this.imagePaths = imagePaths;
		
		user = JHDDataManager.getInstance().getUser();
	}
	
	public final void start(){
		show();
		
		//location
		location = JHDDataManager.getInstance().getLocation();
		if (location == null) {
			new LocationUtils().startLocation(new PublishLocationCallback(this));
		} else {
			applyLocation(location);
			submit();
		}
		
		//file upload
		FileDownload_Upload.uploadFiles(imagePaths, true, new PublishFileListener(this), 200);
	}
	
	/** Message 1818 of the handler: sends the request once location and images are ready. */
	final void onHandlerMessage() {
		submit();
	}

	public final void applyLocation(LocationInfo locationInfo) {
		if (help != null) {
			//城市固定使用该ID，不使用定位结果中的城市
			int h_country_id = 1974;
			
			help.city = h_country_id;
			help.longitude = locationInfo.longitude;
			help.latitude = locationInfo.latitude;
		}
	}

	
	/**
	 * Closes the dialog and the hosting screen; the cast requires the dialog's context to be an
	 * Activity.
	 */
	public final void fail(){
		if (isShowing()) {
			dismiss();
		}
		
		showToast("发布失败");
		((Activity)context).finish();
	}
	

	/**
	 * The first call only arms the gate and returns; every later call builds and sends a request,
	 * so a third signal would send a second one.
	 */
	public final void submit() {
		if(!started){
			started = true;
			return;
		}
		
		RequestParams requestParams = new RequestParams();
		
		JSONObject json = help.buildJson();
		byte[] b = json.toString().getBytes();
		if (b != null) {
			requestParams.setBodyEntity(new ByteArrayEntity(b));
		} else {
			fail();
		}
		
		HttpUtils httpRequester = new HttpUtils();
		
		String url = "";
		// helpType 1 posts to seek_help and 2 to support; any other value leaves only the query
		// string as the URL.
		if (help.helpType == 1) {
			// 寻求帮助
			url = "http://" + AppConfig.serverHost + "/v1/seek_help/add_info";
		} else if (help.helpType == 2) {
			// 提供帮助
			url = "http://" + AppConfig.serverHost + "/v1/support/add_info";
		}

		StringBuffer sb = new StringBuffer();
		if (user != null && user.access_token != null) {
			sb.append("?access_token=");
			sb.append(user.access_token);
		}
		String seq = SeqGenerator.generateSeq();
		if (seq != null) {
			sb.append("&seq=" + seq);
		}

		url += sb.toString();
		
		httpRequester.send(HttpMethod.POST, url, requestParams, new PublishHelpCallback(this));
	}

}
