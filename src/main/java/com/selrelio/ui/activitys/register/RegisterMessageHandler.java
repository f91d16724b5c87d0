/*
 * Applies results to RegisterActivity's views and fields on the thread the handler was created on,
 * switching on msg.what. Code 4001 expects a JSONObject in obj, and 4011 expects a Bundle with
 * nickname and headimgurl. Both fill in the name and head image and start SaveHeadImageTask on a
 * new thread. Codes 4021 and 4022 show an error toast and hide the loading view.
 */
package com.selrelio.ui.activitys.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selrelio.JHDApplication;
import com.selrelio.solmevex.R;
import com.selrelio.utils.PictureUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterMessageHandler extends Handler {

	final RegisterActivity activity;
	RegisterMessageHandler(RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4001:
			JSONObject data =(JSONObject) msg.obj;
		if (data.has("nickname")) {
			try {
				activity.usernameEdit.setText(data.getString("nickname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Presence is tested on figureurl, but the value read is figureurl_qq_2; if that key is
		// missing, the JSONException is caught and headImageUrl keeps its earlier value.
		if (data.has("figureurl")) {
			try {
				activity.headImageUrl =data.getString("figureurl_qq_2");
				JHDApplication.getInstance().imageLoader.displayImage(activity.headImageUrl, activity.headImage,
						PictureUtil.buildDisplayOptionRound());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (data.has("gender")) {
			try {
				String s =data.getString("gender");
				activity.sexSelect.setText(s);
				// Any value other than "男" sets isMale to false.
				if (s.equals("男")) {
					activity.isMale = true;
				}else {
					activity.isMale = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Starts even without a URL, in which case SaveHeadImageTask does nothing.
		new Thread(activity.saveHeadRunnable).start();
		break;
		case 4011://weixin/sina weibo
			Bundle b = msg.getData();
			String nickname=b.getString("nickname");
			activity.headImageUrl = b.getString("headimgurl");
		    activity.usernameEdit.setText(nickname);
			// An empty or missing URL skips both the display and the save, so RegisterActivity's
			// next button then needs a locally picked picture.
			if (activity.headImageUrl==null||activity.headImageUrl.equals("")) {
				break;
			}
		    JHDApplication.getInstance().imageLoader.displayImage(activity.headImageUrl, activity.headImage,
		    PictureUtil.buildDisplayOptionRound());
		    new Thread(activity.saveHeadRunnable).start();
		    break;	
		    case 4021:
		    	 Toast.makeText(activity.context, "头像有误，请重新上传！", Toast.LENGTH_LONG).show();
		    	 activity.loadingView.setVisibility(View.GONE);
		    	 break;
		    case 4022:
		    	 Toast.makeText(activity.context, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		    	 activity.loadingView.setVisibility(View.GONE);
		    	 break;
		}
	}

}
