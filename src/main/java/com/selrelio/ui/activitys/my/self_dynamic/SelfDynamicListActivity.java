/*
 * Lists the user's self dynamics, taken from the selfDynamicList of the SelfDynamic intent extra,
 * and keeps the list current as other screens return. Rendering goes through ListHandler messages:
 * 111 when there are dynamics and 2232 when there are none. onActivityResult appends an uploaded
 * dynamic or swaps in an edited one by id. Launch type 123 marks the screen as opened from the
 * profile, which adds an add button and makes back reopen UserProfileActivity.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.adapter.OnCommentListener;
import com.selrelio.adapter.SelfDynamicAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.solmevex.R;
import com.selrelio.ui.maintabs.UserProfileActivity;

import java.util.ArrayList;

public class SelfDynamicListActivity extends BaseActivity implements View.OnClickListener{

	BaseDialog progressDialog;
	Context activityContext;
	
	ListView listView;
	SelfDynamicAdapter adapter;
	
	ArrayList<SelfDynamic> dynamics = new ArrayList<SelfDynamic>();
	
	boolean fromProfile = false;
	
	TextView emptyView;	//空数据的显示
	
	Handler handler = new ListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		progressDialog = new BaseDialog(activityContext);
		// The adapter starts with an empty list; dynamics is not handed to it here.
		adapter = new SelfDynamicAdapter(this, adapterCallback, new ArrayList<SelfDynamic>());
		setContentView(R.layout.activity_self_dynamic_list);
		listView = (ListView) findViewById(R.id.photos);
		listView.setAdapter(adapter);
		emptyView = (TextView) findViewById(R.id.no_content);
		
		setHeaderTitle(getResources().getString(R.string.self_dynamic));
		
		SelfDynamic dynamic = (SelfDynamic) getIntent().getExtras().get("SelfDynamic");
		final int type = getIntent().getIntExtra("type", -1);
		
		if(type == 123){
			fromProfile = true;
		}
		
		dynamics = dynamic.selfDynamicList;
		// A null or empty list posts 2232 instead of 111.
		if(dynamics != null && dynamics.size() !=0){
			Message msg = new Message();
			msg.what = 111;
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 2232;
			handler.sendMessage(msg);
		}
		
		if(fromProfile){
			setHeaderRightText("add", new AddDynamicClickListener(this));
		}else{
			hideHeaderBackButton();
		}
	}

	@Override
	protected void onResume() {
		// Shows the list over the empty view once the adapter holds entries; it never switches
		// back.
		if(adapter!=null && adapter.getDynamics().size()>0){
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returning screen that set no data changes nothing.
		if(data == null){
			return;
		}
		Bundle bundle = data.getExtras();
		switch (requestCode) {
		case 111: // 从上传动态界面回来，添加上传成功的动态到自己动态列表
			SelfDynamic dynamic = (SelfDynamic) bundle.getSerializable("SelfDynamic");
			dynamics.add(dynamic);
			Message msg = new Message();
			msg.what = 111;
			handler.sendMessage(msg);
			break;
			
		case 2323:	//评论等回来后刷新
			SelfDynamic updatedDynamic = (SelfDynamic) bundle.get("com.selrelio.solmevex.EXTRA_INFO1");
			// Replaces the first entry with the same selfDynamicID; a null extra skips the loop,
			// and the adapter is reset either way.
			for (int i =0;i<dynamics.size()&&updatedDynamic!=null; i++){
				if(dynamics.get(i).selfDynamicID == updatedDynamic.selfDynamicID){
					dynamics.set(i, updatedDynamic);
					break;
				}
			}
			
			adapter.setDynamics(dynamics);
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	OnCommentListener adapterCallback = new CommentCallbackListener(this);

	@Override
	public void onClickLeft(View v) {
		if(fromProfile){
			Bundle bundle = new Bundle();
			// Reopens the profile with this.user and flag 1 before finishing.
			bundle.putSerializable("com.selrelio.solmevex.EXTRA_INFO1", this.user);
			bundle.putInt("com.selrelio.solmevex.EXTRA_INFO2", 1);
			openActivityWithExtras(UserProfileActivity.class, bundle);
		}
		
		finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode ==  KeyEvent.KEYCODE_BACK){
    		// Back runs the same path as the header button and returns false, after the activity
    		// has already been finished.
    		onClickLeft(null);
    		return false;
    	}
   		return super.onKeyDown(keyCode, event);
   	}
}
