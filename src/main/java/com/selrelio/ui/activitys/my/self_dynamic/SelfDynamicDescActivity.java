/*
 * Shows one self dynamic passed in by intent, with its text, images and counts in a list header
 * and its comments as the list rows. The user can add comments or delete their own. The activity
 * is the callback for the load, add and delete requests: requestResultSuccess tells the replies
 * apart by comparing result.seq with each request's sequence, updates comments and the dynamic's
 * count, and posts message 1121 to handler. On back, the changed dynamic is returned under the
 * same extra key it arrived with.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.base.BaseActivity;
import com.selrelio.dialog2.FeedMoreListener;
import com.selrelio.dialog2.FeedMorePopup;
import com.selrelio.entity.Comment;
import com.selrelio.entity.Result;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.AddCommentRequest;
import com.selrelio.network.request.DeleteCommentRequest;
import com.selrelio.network.request.LoadDynamicRequest;
import com.selrelio.ui.view.EmoteInputView;
import com.selrelio.ui.view.EmoticonsEditText;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人动态详情页，显示动态内容和评论
 */
public class SelfDynamicDescActivity extends BaseActivity implements View.OnClickListener, 
AdapterView.OnItemClickListener, RequestCallback, FeedMoreListener{

	ImageButton moreButton;	//更多
	HandyTextView likeText; //点赞数
	GridView imageGrid;	//底部的图片Grid
	HandyTextView commentText;	//评论
	SelfDynamic dynamic;	//当前动态
	
	AddCommentRequest sendCommentRequest;
	
	DisplayImageOptions imageOptions;
	
	DeleteCommentRequest deleteCommentRequest;
	
	LoadDynamicRequest loadDynamicRequest;
	
	/**
	 * The comment being sent or picked for deletion; the success branches act on whatever it holds
	 * when the reply arrives.
	 */
	Comment currentComment;
	/**
	 * Receives message 1121 after each successful add, delete or load.
	 */
	Handler handler = new DescHandler(this);
	 // 用于保存所有的评论
	List<Comment> comments = new ArrayList<Comment>(); 
	
	
	FeedMorePopup helper;	//点击更多项弹出的菜单助手
	CommentAdapter commentAdapter ;
	ListView commentList;
	EmoticonsTextView titleText;
	ImageView emoteButton ;
	EmoticonsEditText inputEdit;
	Button sendButton ;
	EmoteInputView emoteInput;
	
	View headerView;
	ImageView headImage;	//头像
	ImageView levelImage;	//等级图片
	TextView nickText; 	//昵称
	TextView timeText;	//时间
	TextView contentText;	//内容
	
	// the comments shown are the dynamic's, after an add, a delete or a load
	final void loadComments() {
		// A null list on the dynamic leaves the current one in place; otherwise the field shares
		// the dynamic's list object, so later adds and removes change both.
		if (dynamic.comments != null) {
			comments = dynamic.comments;
		}
	}

	// 隐藏软键盘
	static void hideSoftInput(SelfDynamicDescActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard using the window token of the view that currently has focus.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle(getString(R.string.self_dynamic));
		setContentView(R.layout.activity_comment);
		
		commentList = (ListView) findViewById(R.id.feedprofile_lv_list);

		commentList.setOnItemClickListener(this);

		titleText = (EmoticonsTextView) findViewById(R.id.feedprofile_etv_editertitle);
		emoteButton = (ImageView) findViewById(R.id.feedprofile_iv_emote);
		sendButton = (Button) findViewById(R.id.feedprofile_btn_send);
		sendButton.setOnClickListener(this);

		inputEdit = (EmoticonsEditText) findViewById(R.id.feedprofile_eet_editer);
		emoteInput = (EmoteInputView) findViewById(R.id.feedprofile_eiv_input);
		
		// Inflated without a parent and added as the list header, so list position 0 is this
		// header and comment i sits at position i + 1.
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_self_dynamic_desc, null);
		headImage = (ImageView) headerView.findViewById(R.id.head_image);
		levelImage = (ImageView) headerView.findViewById(R.id.level_image);
		nickText = (TextView) headerView.findViewById(R.id.nick_name);
		timeText = (TextView) headerView.findViewById(R.id.time_text);
		contentText = (TextView) headerView.findViewById(R.id.content_text);
		likeText = (HandyTextView) headerView.findViewById(R.id.like_text);
		commentText = (HandyTextView) headerView.findViewById(R.id.comment_text);
		moreButton = (ImageButton) headerView.findViewById(R.id.user_morewindows);
		imageGrid = (GridView) headerView.findViewById(R.id.image_grid);
		commentList.addHeaderView(headerView);
		
		moreButton.setOnClickListener(new ShowPopupClickListener(this));
		
		helper = new FeedMorePopup(context);	//初始化
        // This activity receives the popup's onLike and onComment callbacks.
        helper.setListener(this);
        
		User user = JHDDataManager.getInstance().getUser();
    	//设置头像
    	imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_item_icon)
		.showImageOnLoading(R.drawable.default_item_icon)
		.showImageOnFail(R.drawable.default_item_icon)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    	
    	// The header shows the signed-in user's first avatar URL and nickname, taken from
    	// JHDDataManager rather than from the dynamic.
    	if(user != null && user.imageUrl.length > 0){
    		imageLoader.displayImage(user.imageUrl[0], headImage, imageOptions);
    	}
    	
    	if(user != null && user.nick != null){
    		nickText.setText(user.nick);
    	}

    	// The dynamic comes in under "com.selrelio.solmevex.EXTRA_INFO1" and is sent back under the
    	// same key in onClickLeft.
    	dynamic = (SelfDynamic) getIntent().getExtras().get("com.selrelio.solmevex.EXTRA_INFO1");
    	if(dynamic!=null){
    		contentText.setText(dynamic.desc);
    		imageGrid.setAdapter(new ImageGridAdapter(this, dynamic.imageUrls));
    		likeText.setText(dynamic.praise_count+getResources().getString(R.string.like_text));
        	commentText.setText(dynamic.comment_count+getResources().getString(R.string.comment_text));

        	// Comments are fetched from the server only when the count is above zero, and the
        	// reply replaces the list in requestResultSuccess.
        	if(dynamic.comment_count > 0){
        		loadDynamicRequest = new LoadDynamicRequest(this, dynamic.selfDynamicID);
            	loadDynamicRequest.execute(loadDynamicRequest.method);
        	}
    	}
    	

		// The adapter gets the dynamic's list when it has entries, otherwise the empty list made
		// at field initialisation.
		if(dynamic.comments!=null&&dynamic.comments.size()>0){
			comments = dynamic.comments;
		}
		commentAdapter = new CommentAdapter(this,comments);
		commentList.setAdapter(commentAdapter);
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	//点击了comment的列表
		// 列表头部不是评论
		if(position < 1){
			return;
		}
		//删除评论的话,如果它的comment的id和当前用户的id相同
		currentComment = comments.get(position-1);
		// Position 3 maps to comments.get(2). Tapping one's own comment sends the delete request
		// at once; tapping anyone else's focuses the input, hides the emote panel and opens the
		// soft keyboard.
		if(this.currentComment.user_id == JHDDataManager.getInstance().getUser().userID){
			deleteCommentRequest = new DeleteCommentRequest(this, JHDDataManager.getInstance().getUser().userID, currentComment.id);
			deleteCommentRequest.execute(deleteCommentRequest.method);
		}else{
			inputEdit.setFocusable(true);
			if(this.emoteInput.isShown()){
				emoteInput.setVisibility(View.GONE);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(this.inputEdit,0);
		}
	}

	@Override	//comment
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedprofile_btn_send:
			String commentContent =this.inputEdit.getText().toString();
			if(commentContent.equals("")){
				Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
			}else{
				// Kept in currentComment so that the success reply can fill it from the server
				// JSON and append it to the list.
				currentComment = new Comment();
				Comment comment = currentComment;
				comment.info_id = dynamic.selfDynamicID;
				comment.type = 1;
				comment.user_id = JHDDataManager.getInstance().getUser().userID;
				comment.comment_type = 1;
				comment.content = commentContent;
				comment.dst_user_id = JHDDataManager.getInstance().getUser().userID;
				comment.root_id = -1;
				comment.is_root = 2;
				comment.head_images = JHDDataManager.getInstance().getUser().imageUrl;
				comment.time = System.currentTimeMillis();
				
				//发布评论
				sendCommentRequest = new AddCommentRequest(this, comment);
				sendCommentRequest.execute(sendCommentRequest.method);
			}
		break;
		}
	}



	/**
	 * Both FeedMoreListener callbacks only show a toast.
	 */
	@Override
	public void onComment(View v) {
		Toast.makeText(context, "onComment", Toast.LENGTH_LONG).show();
	}



	@Override
	public void onLike(View v) {
		Toast.makeText(context, "like", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onClickLeft(View v) {

		// Returns the dynamic with result code 2323; SelfDynamicListActivity's 2323 branch
		// replaces its entry that has the same selfDynamicID.
		Intent out = new Intent();
		out.setClass(this, SelfDynamicListActivity.class);
		out.putExtra("com.selrelio.solmevex.EXTRA_INFO1", dynamic);
		setResult(2323, out);
		super.onClickLeft(v);
	}



	@Override
	public void requestStart() {
		
	}



	@Override
	public void requestLoading(long total, long current, boolean forceUpdate) {
		
	}



	@Override
	public void requestResultFailure(HttpException error, String msg) {
		
		// A failure of any of the three requests only toasts the message.
		Toast.makeText(context, "requestResultFailure="+msg, Toast.LENGTH_LONG).show();
	}



	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		Result result = new Result();
		try {
			JSONObject object = new JSONObject(response.result);
			result.parseJson(object);
			// Replies are matched in turn against the add, delete and load requests by sequence; a
			// reply that matches none of them is ignored.
			if (sendCommentRequest != null && result.seq.equals(sendCommentRequest.sequence)) {
				if(result.resultCode == 0){
					//成功, 添加或刷新评论
					currentComment.parseJson(object);
					// The pending comment is filled from the reply, appended and counted.
					comments.add(currentComment);
					dynamic.comment_count++;
					dynamic.comments = (ArrayList<Comment>) comments;
					handler.sendEmptyMessage(1121);
				}else{
					Toast.makeText(context, ""+response.result, Toast.LENGTH_LONG).show();
				}
			}else if(deleteCommentRequest != null && result.seq.equals(deleteCommentRequest.sequence)){
				if(result.resultCode == 0){
					//成功, 删除评论
					comments.remove(currentComment);
					// The comment removed above is the one chosen in onItemClick, and
					// comment_count drops by one.
					dynamic.comment_count--;
					dynamic.comments = (ArrayList<Comment>) comments;
					handler.sendEmptyMessage(1121);
				}else{
					Toast.makeText(context, ""+response.result, Toast.LENGTH_LONG).show();
				}
			}else if(loadDynamicRequest != null && result.seq.equals(loadDynamicRequest.sequence)){
				if(result.resultCode == 0){
					//成功
					SelfDynamic loadedDynamic = (SelfDynamic) 
							(new SelfDynamic()).parseJson(object.getJSONObject("selfdynamic"));
					// The selfdynamic object in the load reply replaces only the comment list;
					// comment_count and the other fields of the current dynamic stay as they were.
					comments = loadedDynamic.comments;
					this.dynamic.comments = loadedDynamic.comments;
					handler.sendEmptyMessage(1121);
				}else{
					Toast.makeText(context, ""+response.result, Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			// Unparseable replies only produce a toast with the exception message.
			e.printStackTrace();
			Toast.makeText(context, "JSONException="+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
