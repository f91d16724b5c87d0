/*
 * Dialog shown when a red envelope is opened. The constructor inflates red_dialog, sizes the
 * avatar to its current drawable, and fills the sender's avatar and name from the message's
 * contact or group member. It then uses type to choose a layout: 0 shows the greeting text and
 * arms the claim button, 90009 shows the passed prompt text and nothing else, and 90010 shows a
 * fixed prompt with a button that opens the claim record. The close control dismisses the dialog
 * for every type. activity and loadingView are package-visible so the listeners and the claim
 * callback can use them.
 */
package com.selrelio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.UiMessage;
import com.selrelio.solmevex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:拆开红包后dialog
 */
public final class RedEnvelopeDialog extends BaseDialog
{
    /**
     * Also used by the claim callback to show toasts and start RedRecordActivity.
     */
    Activity activity;
    /**
     * 外层布局变量布局
     */
    private View rootView;
    /**
     * 发抢红包祝福语
     */
    private TextView messageView;

    private TextView nameView;
    private TextView promptView;
    private TextView collarButton;
    private TextView checkButton;
    private CircleImageView avatarView;
    /**
     * Made visible by CollarRedClickListener while the claim request runs, and hidden again by
     * CollarRedCallback.
     */
    LoadingTextView loadingView;
    
    /**
     * 红包Dialog
     * 
     * @param context 上下文信息
     * @param message 红包领取消息
     * @param type 拆红包后dialog显示类型
     * @param desStr 提示文字
     * @param redid 红包id
     */
	public RedEnvelopeDialog(Activity context, UiMessage message, int type, String desStr, String redid)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = context;
		
		rootView = inflater.inflate(R.layout.red_dialog, null);
		setContentView(rootView);
		
		messageView = (TextView) rootView.findViewById(R.id.send_message);
		nameView = (TextView) rootView.findViewById(R.id.send_name);
		avatarView = (CircleImageView) rootView.findViewById(R.id.send_pic);
		collarButton = (TextView) rootView.findViewById(R.id.collar_red);
		promptView = (TextView) rootView.findViewById(R.id.send_prompt);
		checkButton = (TextView) rootView.findViewById(R.id.check_red);
		loadingView = (LoadingTextView) rootView.findViewById(R.id.loading_view);
		
        // send_pic needs a drawable from the layout: the view is sized to that drawable's
        // intrinsic size before the remote image loads.
        android.view.ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        Drawable avatarDrawable = avatarView.getDrawable();
        params.width = avatarDrawable.getIntrinsicWidth();
        params.height = avatarDrawable.getIntrinsicHeight();
        avatarView.setLayoutParams(params);

		// 设置发红包人头像以及姓名
        if (null != message.getToContact() && null != message.getToContact().getImage_urls() && message.getToContact().getImage_urls().size() > 0) {
            JHDApplication.getInstance().imageLoader.displayImage(message.getToContact().getImage_urls().get(0),
                    avatarView);

            nameView.setText(TextUtils.isEmpty(message.getToContact().getFriend_nick())?message.getToContact().getNick(): message.getToContact().getFriend_nick());
        } else if (null != message.getGroupMember() && null != message.getGroupMember().getImage_urls() && message.getGroupMember().getImage_urls().size() > 0) {

            JHDApplication.getInstance().imageLoader.displayImage(message.getGroupMember().getImage_urls().get(0),
                    avatarView);
            nameView.setText(message.getGroupMember().getGroup_nick());
        }

		switch (type) {
		case 0:

			// att is parsed as a JSON array, and red_message is read from its first object. A
			// parse failure is only printed and leaves the layout's text in place.
			// getMessageinfo() must be non-null here.
			if(message.getMessageinfo().getAtt()!=null && !TextUtils.isEmpty(message.getMessageinfo().getAtt().toString()))
			{
				try {
					JSONArray mJsonArray= new JSONArray(message.getMessageinfo().getAtt().toString());
					JSONObject mJSONObject=mJsonArray.getJSONObject(0);
					messageView.setText(mJSONObject.optString("red_message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// For type 0 the claim button stays visible, and the check button keeps its visibility
			// from the layout.
			collarButton.setOnClickListener(new CollarRedClickListener(this, message, redid));
			break;
		// 不可领取：只显示传入的提示文字
		case 90009:
		    collarButton.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			promptView.setText(desStr);
			promptView.setTextColor(activity.getResources().getColor(
					R.color.white));
			break;
		// 显示提示，并可查看领取记录
		case 90010:
			collarButton.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			promptView.setText(activity.getResources().getString(R.string.hands_slow_red_envelopes_sent_over));
			promptView.setTextColor(activity.getResources().getColor(R.color.white));
			checkButton.setVisibility(View.VISIBLE);
			checkButton.setOnClickListener(new RedRecordClickListener(this, context, redid));
			break;
		// Any other type leaves every view as inflated and attaches no claim listener.
		default:
			break;
		}
		
		rootView.findViewById(R.id.red_close).setOnClickListener(new DismissClickListener(this));

	}

}
