/*
 * Publishes edits to an existing help item with a PUT once two asynchronous inputs are ready: the
 * coordinates and the final image list. submit starts both. The location comes from the cached
 * value or from a new fix reported through HelpLocationListener. Image paths are split into remote
 * URLs and local files, and the local files are uploaded and reported through
 * HelpImageUploadListener. Each input calls sendUpdate once, and HelpUpdateCallback handles the
 * server reply.
 */
package com.selrelio.dialog;

import android.app.Activity;
import android.content.Context;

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
import com.selrelio.utils.NetworkImpl;

import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;

// 发布互助
public final class HelpPublishDialog extends BaseDialog{
	
	private ArrayList<String> localImagePaths;
	private	ArrayList<String> imagePaths;
	Help help = null;
	/**
	 * Becomes true on the first sendUpdate call and is never reset in this class.
	 */
	private boolean ready = false;
	private LocationInfo mlocation;
	public User user;
	/**
	 * Package-visible so that HelpImageUploadListener can put these remote URLs ahead of the
	 * uploaded IDs.
	 */
	ArrayList<String> imageUrls;
	public HelpPublishDialog(Context context,Help help,ArrayList<String> imagePaths) {
		super(context);
		this.help = help;
		this.imagePaths = imagePaths;
		user = JHDDataManager.getInstance().getUser();
	} 

	public final void submit()
	{
		// This only warns; submit continues either way.
		if (!NetworkImpl.checkNetAvailable(context))
		{
			showToast("当前网络不稳定，请检查！");
		}
		show();
		mlocation = JHDDataManager.getInstance().getLocation();
		if (mlocation == null)
		{
			LocationUtils locationUtil = new LocationUtils();
			locationUtil.startLocation(new HelpLocationListener(this));
		}else {
			applyLocation(mlocation);
			sendUpdate();
		}
		{
			imageUrls = new ArrayList<String>();
			localImagePaths = new ArrayList<String>();
		for(int i = 0 ; i < imagePaths.size();i++){
			// A path containing "http" anywhere is treated as already on the server and kept
			// as-is; a path such as /sdcard/a.jpg goes to localImagePaths instead.
			if(imagePaths.get(i).contains("http")){
				imageUrls.add(imagePaths.get(i));
			}else {
				localImagePaths.add(imagePaths.get(i));
			}
		}
           
		if(localImagePaths.size() <= 0){
			for(int j = 0 ; j < imageUrls.size();j++){
				// The list is reset only when the first URL is added, so with no URLs at all
				// help.imageInfo keeps whatever it already held.
				if (j == 0) {
					if(help.imageInfo == null)help.imageInfo = new ArrayList<String>();
					else
						help.imageInfo.clear();
				}
				help.imageInfo.add(imageUrls.get(j));
			}
			  
		      
			sendUpdate();
		}else{
			// Here the upload listener, not this method, makes the images-side sendUpdate call
			// once the upload finishes.
			FileDownload_Upload.uploadFiles(localImagePaths,true,new HelpImageUploadListener(this),200);
		}
		}
	}
	
	public final void applyLocation(LocationInfo location)
	{
		// A null help drops the location. Only latitude and longitude are copied; place and city
		// are not.
		if (help != null)
		{
			help.longitude = location.longitude;
			help.latitude = location.latitude;
		}
	}
	

	public final void onPublishFailed()
	{
		if (isShowing())
			dismiss();
		showToast("发布失败");
		((Activity)context).finish();
	}

	// Sends only on the second call, once both the location and the images are ready
	public final void sendUpdate()
	{
		if (!ready)
		{
			ready = true;
			return;
		}
		RequestParams params = new RequestParams();
		byte[] bytes = help.buildJsonForUpdate().toString().getBytes();
		if (bytes != null)
			params.setBodyEntity(new ByteArrayEntity(bytes));
		else
		{
			onPublishFailed();
		}
		HttpUtils requester = new HttpUtils();
		String url = "";
		// helpType 1 selects the seek-help update and 2 the support update; any other value leaves
		// url empty.
		if (help.helpType == 1)
			url = "http://" + AppConfig.serverHost + "/v1/seek_help/update_info";
		else if (help.helpType == 2)
			url = "http://" + AppConfig.serverHost + "/v1/support/update_info";
		StringBuffer buf = new StringBuffer();
		if (user != null && user.access_token != null)
		{
			// Here access_token comes first with '?' and seq is joined with '&', the reverse of
			// the order ApplyHelpDialog uses.
			buf.append("?access_token=");
			buf.append(user.access_token);
		}
		String seq = SeqGenerator.generateSeq();
		if (seq != null)
		{
			buf.append("&seq="+seq);
		}
		requester.send(HttpMethod.PUT, url + buf.toString(), params, new HelpUpdateCallback(this));
	}
}
