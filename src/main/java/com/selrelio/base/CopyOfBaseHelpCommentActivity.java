/*
 * Shared screen for commenting on a help or exposure post: a list with a comment-button header, a
 * bottom bar of apply, chat and like actions, and an input area that swaps with that bar and can
 * open an emoticon grid. onCreate binds the views and listeners, then calls the subclass's
 * initData, which fills comments before the adapter wraps them. The show and hide input methods
 * and the emote button share the isEmoteShown and isClosed flags to decide which of input area,
 * button bar and emoticon panel are visible. Sending inserts the comment locally before the add
 * request runs.
 */
package com.selrelio.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.adapter.CommentAdapter;
import com.selrelio.adapter.ExpressionAdapter;
import com.selrelio.adapter.ViewPagerAdapter2;
import com.selrelio.network.request.AddCommentRequest;
import com.selrelio.network.request.PraiseRequest;
import com.selrelio.entity.Comment;
import com.selrelio.entity.Help;
import com.selrelio.entity.Praise;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.maintabs.help.HelpApplyActivity;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.ResizeLayout;
import com.selrelio.ui.view.ResizeListener;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SmileUtils;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助|爆料评论基类
 */
public abstract class CopyOfBaseHelpCommentActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, RequestCallback, ResizeListener {
	
	/** 根布局 */
	protected ResizeLayout rootLayout;
	protected View helpApplyLayout;// 爆料|求助申请
	protected TextView helpApplyText;
	protected View helpChatLayout;// 联系爆料|求助者
	protected View helpLikeLayout;// 赞求助爆料
	protected ListView listView;
	
	/** 输入框所在布局 */
	protected View inputLayout;
	/** 底部按钮布局 */
	protected View buttonLayout;
	/** 回复"对象"文本标签*/
	protected EmoticonsTextView inputTitleText;
	/** 表情按钮 */
	protected ImageView emoteButton;
	/** 键盘按钮 */
	protected ImageView keyboardButton;
	/** 发送按钮 */
	protected Button sendButton;
	
	/** 表情布局 */
	private View emotePanel;
	private ViewPager emotePager;
	/** 顶部评论按钮 */
	protected View commentButton;
	/** 顶部视图 */
	protected View commentHeadView;
	
	/**
	 * 输入框文本编辑器
	 */
	private EditText inputEditor;
	
	protected CommentAdapter commentAdapter;
	protected DisplayImageOptions imageOptions;
	protected LayoutInflater commentInflater;

	protected boolean isLoaded = false;
	/** 是否始终显示输入框 */
	protected boolean isClosed = false;
	/**
	 * When true, onLike and the send branch start no request and show a toast instead.
	 */
	protected boolean isBusy = false;
	/** 当前输入状态 */
	protected int commentMode = -1;
	/** 聊天对象id*/
	protected Long contactId;
	/** 聊天对象*/
	protected User contactUser;
	/**
	 * initData must set this before the apply, like or send actions, since all of them read its
	 * fields.
	 */
	protected Help help = null;
	/** 提交点赞请求*/
	private PraiseRequest praiseSubmitter;
	/** 提交评论请求*/
	protected AddCommentRequest commentSubmitter;
	/** 评论列表*/
	protected List<Comment> comments = null;
	
	/**
	 * Created on the first onLike and then overwritten field by field on later likes.
	 */
	private Praise praise;
	/** 请求用的求助|爆料id*/
	protected Long infoId;
	/** 表情面板是显示状态*/
	private boolean isEmoteShown = false;

	/**
	 * Builds the single emoticon page: a grid over every name in SmileUtils.faceImgNames plus a
	 * trailing delete entry, so n face names give n+1 cells, with taps handled by
	 * EmoticonItemClickListener.
	 */
	private View buildEmoticonPanel() {
		View emotePanel = View.inflate(this, R.layout.expression_gridview,
				null);
		GridView gridview = (GridView) emotePanel
				.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < SmileUtils.faceImgNames.length; i++) {
			list.add(SmileUtils.faceImgNames[i]);
		}
		list.add("delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				list);
		gridview.setAdapter(expressionAdapter);
		gridview.setOnItemClickListener(new EmoticonItemClickListener(this));
		return emotePanel;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_comment);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_item_icon)
				.showImageOnLoading(R.drawable.default_item_icon)
				.showImageOnFail(R.drawable.default_item_icon).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		commentInflater = LayoutInflater.from(context);
		rootLayout = (ResizeLayout) findViewById(R.id.id_helpprofile_root);
		listView = (ListView) findViewById(R.id.id_helpprofile_lv_list);
		inputTitleText = (EmoticonsTextView) findViewById(R.id.id_input_etv_editertitle);
		emoteButton = (ImageView) findViewById(R.id.id_input_iv_emote);
		keyboardButton = (ImageView) findViewById(R.id.id_input_iv_keyboard);
		sendButton = (Button) findViewById(R.id.id_input_btn_send);
		emotePanel = findViewById(R.id.id_input_layout_emote);
		emotePager = (ViewPager) findViewById(R.id.id_input_vp_emote);
		inputEditor = (EditText) findViewById(R.id.id_input_eet_editer);
		inputLayout = findViewById(R.id.id_helpprofile_layout_input);
		buttonLayout = findViewById(R.id.id_helpprofile_layout_button);
		
		commentHeadView = commentInflater.inflate(R.layout.include_comment_head, null);
		commentButton = commentHeadView.findViewById(R.id.id_comment_layout);
		// The header is added before setAdapter is called further down, since a ListView header
		// must be in place when its adapter is set.
		listView.addHeaderView(commentHeadView);
		helpApplyLayout =
				findViewById(R.id.id_help_apply_layout);
		helpApplyText = (TextView) findViewById(R.id.id_tv_help_apply);
		helpChatLayout = findViewById(R.id.id_help_chat_layout);
		helpLikeLayout = findViewById(R.id.id_help_like_layout);
		
		// 注册页面单击监听器
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		inputEditor.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emoteButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		rootLayout.setSizeChangedListener(this);
		helpApplyLayout.setOnClickListener(this);
		helpChatLayout.setOnClickListener(this);
		helpLikeLayout.setOnClickListener(this);
		inputEditor.setOnClickListener(this);
		// A subclass must set isClosed before this point for it to apply here; with it set, the
		// input area replaces the button bar from the start and hideInputPanel keeps it shown.
		if (isClosed) {
			inputLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
		}
		// initData runs before the adapter is built, so the list it puts in comments is the one
		// the adapter wraps; if it leaves comments null, the send branch later creates the list
		// and a new adapter.
		initData();
		commentAdapter = new CommentAdapter(context, comments);
		listView.setAdapter(commentAdapter);
		List<View> views = new ArrayList<View>();
		views.add(buildEmoticonPanel());
		emotePager.setAdapter(new ViewPagerAdapter2(views));
		// The layout's pager is hidden on the screens that show their own emoticon view.
		emotePager.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills the subclass's content and the comments list before the adapter is built.
	 */
	protected abstract void initData();

	/**
	 * 显示输入框
	 */
	private void showInputPanel() {
		// Focus goes to the editor first so showSoftInput below has a focused view to open the
		// keyboard for.
		inputEditor.requestFocus();
		inputLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);
		// With the emoticon panel open, the flag is flipped to false and the inner check then
		// always takes the else branch, so opening the text input closes the emoticon panel.
		if (isEmoteShown) {
			isEmoteShown = !isEmoteShown;
			if (isEmoteShown) {
				emotePanel.setVisibility(View.VISIBLE);
			} else {
				emotePanel.setVisibility(View.GONE);
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEditor, 0);
	}

	/**
	 * 隐藏输入框
	 */
	private void hideInputPanel() {
		// The input area gives way to the button bar only when the emoticon panel is closed and
		// isClosed is false; the keyboard is hidden in every case.
		if (!isEmoteShown && !isClosed) {
			inputLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoticon panel, restoring the button bar unless isClosed; only
		// a press with the panel closed finishes the activity.
		if (isEmoteShown) {
			emotePanel.setVisibility(View.GONE);
			isEmoteShown = false;
			if (!isClosed) {
				buttonLayout.setVisibility(View.VISIBLE);
			}
		} else {
			finish();
		}
	}
	
	/**
	 * 开始会话
	 * @param view
	 */
	public void onChat(View view) {
		// contactUser is optional; the chat is started with contactId either way.
		if (contactUser != null)
			Utils.userTocontact(contactUser);
		ChatActivity.start(context, String.valueOf(contactId), 1);
	}
	
	/**
	 * 点赞
	 * @param view
	 */
	public void onLike(View view) {
		if (isBusy) {
			showToast("你操作太快，我都更不上了！");
		} else {
			if (praise == null)
				praise = new Praise();
			// The praise type is the post's helpType plus one, e.g. helpType 0 gives type 1; the
			// user id comes from the logged-in user held by JHDDataManager.
			praise.type = help.helpType + 1;
			praise.info_id = infoId;
			praise.user_id = JHDDataManager.getInstance().getUser().userID;
			// A new request is built on each tap, switched to the praise-check path, then executed
			// with its own method; this activity is passed as the RequestCallback.
			praiseSubmitter = new PraiseRequest(this, praise);
			praiseSubmitter.usePraiseCheckPath();
			praiseSubmitter.execute(praiseSubmitter.method);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.id_comment_layout:
			// 我要评论
			showInputPanel();
			break;
		case R.id.id_help_apply_layout:
			// 申请
			Intent intent = new Intent();
			// applyState 1 opens the apply screen for a result with request code 9529, 2 shows an
			// already-applied toast, and any other value does nothing.
			if (help.applyState == 1) {
				args.putSerializable("com.selrelio.solmevex.EXTRA_INFO1", help);
				intent.putExtras(args);
				intent.setClass(context, HelpApplyActivity.class);
				startActivityForResult(
						intent,
						9529);
			} else if (help.applyState == 2)
				showToastMessage("你已经申请过此条信息！");
			break;
		case R.id.id_help_like_layout:
			// 点赞
			onLike(v);
			break;
		case R.id.id_help_chat_layout:
			// 打开聊天界面
			onChat(v);
			break;
		case R.id.id_input_eet_editer:
			// 编辑器
			showInputPanel();
			break;
		case R.id.id_input_iv_emote:
			// 表情
			inputEditor.requestFocus();
			// With the panel open, the button returns to the text input and hides the panel;
			// otherwise the flag is set first so hideInputPanel keeps the input area visible while
			// dropping the keyboard, then the panel is shown.
			if (isEmoteShown) {
				showInputPanel();
				emotePanel.setVisibility(View.GONE);
				isEmoteShown = false;
			} else {
				isEmoteShown = true;
				hideInputPanel();
				emotePanel.setVisibility(View.VISIBLE);
			}
			// Both branches end by showing the keyboard button in place of the emote button.
			keyboardButton.setVisibility(View.VISIBLE);
			emoteButton.setVisibility(View.GONE);
			break;
		case R.id.id_input_btn_send:
			// 发表评论
			String text = inputEditor.getText().toString();
			// Empty text keeps focus on the editor but still falls through to the cleanup below;
			// the busy branch breaks early, skipping that cleanup and leaving the typed text in
			// place.
			if (TextUtils.isEmpty(text)) {
				showToastMessage("请输入评论内容");
				inputEditor.requestFocus();
			} else if (isBusy) {
				hideInputPanel();
				showToast("你操作太快，我都更不上了！");
				break;
			} else {
				// A visible reply label has its trimmed text prefixed to the comment, e.g. label
				// "Reply A:" and text "hi" give content "Reply A:hi"; a hidden or blank label
				// leaves the text as is.
				String quote = inputTitleText.isShown() ? inputTitleText.getText()
						.toString().trim() : null;
						
						String content = TextUtils.isEmpty(quote) ? text : quote + text;
						
						Comment comment = new Comment();
						comment.user_id = user.userID;
						comment.user_nick = user.nick;
						comment.content = content;
						comment.time = System
								.currentTimeMillis();
						// Only the current user's first image URL is kept as the comment's head
						// image.
						comment.head_images = new String[] { user.imageUrl[0] };
						
						// commentMode 2 gives comment type 3, any other mode type 2; target user
						// and info id come from help either way.
						if (commentMode == 2) {
							comment.dst_user_id = help.userId;
							comment.type = 3;
							comment.info_id = help.id;
						} else {
							comment.dst_user_id = help.userId;
							comment.type = 2;
							comment.info_id = help.id;
						}
						comment.is_root = 2;
						// Index 0 puts the new comment first; with no list yet, a list and a fresh
						// adapter are created, since the existing adapter was built over null.
						if (comments == null) {
							comments = new ArrayList<Comment>();
							comments.add(0, comment);
							commentAdapter = new CommentAdapter(context, comments);
							listView.setAdapter(commentAdapter);
						} else {
							comments.add(0, comment);
							commentAdapter.notifyDataSetChanged();
						}
						// The local list is already updated, so the comment appears before the
						// request completes.
						commentSubmitter = new AddCommentRequest(this, comment);
						commentSubmitter.execute(commentSubmitter.method);
			}
			// Resets the reply label, editor and emoticon panel, then hides the input, so the next
			// comment starts without a quoted prefix.
			inputTitleText.setText(null);
			inputTitleText.setVisibility(View.GONE);
			inputEditor.setText(null);
			emotePanel.setVisibility(View.GONE);
			isEmoteShown = false;
			hideInputPanel();
			break;
		default:
			break;
		}
	}

}
