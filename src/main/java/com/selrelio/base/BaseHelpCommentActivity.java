/*
 * Runs a help post detail screen with a comment list and an input bar that switches between the
 * soft keyboard and an emoji panel. Subclasses fill in initContent, may prepare data in
 * onExtraInit, and must set help, comments, infoId, userId and praiseCountText before users act.
 * Sending, deleting and praising fire requests whose replies all arrive in requestResultSuccess,
 * which tells them apart by matching the reply's seq against the sequence of the latest request of
 * each kind. Praising is a two-step exchange: a check request first, then either a delete or an
 * add request depending on the code returned. The requesting flag, raised by requestStart and
 * cleared by both result callbacks, blocks send and like while a request is in flight.
 */
package com.selrelio.base;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.adapter.CommentAdapter;
import com.selrelio.dialog2.CommentCopyPopup;
import com.selrelio.dialog2.CommentPopup;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.AddCommentRequest;
import com.selrelio.network.request.DeleteCommentRequest;
import com.selrelio.network.request.DeletePraiseRequest;
import com.selrelio.network.request.PraiseRequest;
import com.selrelio.entity.Comment;
import com.selrelio.entity.Help;
import com.selrelio.entity.Praise;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.maintabs.help.HelpApplyActivity;
import com.selrelio.ui.view.EmoteInputView;
import com.selrelio.ui.view.EmoticonsEditText;
import com.selrelio.ui.view.EmoticonsTextView;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.ui.view.ResizeLayout;
import com.selrelio.ui.view.ResizeListener;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHelpCommentActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, RequestCallback, ResizeListener {

	/**************** UI *****************/
	protected ResizeLayout rootLayout;
	protected EmoticonsTextView replyHint;
	protected ImageView emoteButton;
	protected Button sendButton;
	protected EmoticonsEditText inputEditText;
	protected EmoteInputView emoteInput;
	protected LinearLayout emoteLayout;
	protected View inputLayout;
	protected View buttonLayout;

	protected ListView listView;
	protected View commentLayout;
	protected HandyTextView commentCountText;
	protected TextView noCommentText;
	protected View helpApplyLayout;
	protected TextView helpApplyText;
	protected View helpChatLayout;
	protected View helpCommentLayout;
	protected View helpApplyOverLayout;

	protected CommentAdapter commentAdapter;

	protected View noCommentView;
	protected View commentHeadView;

	protected HandyTextView helpTextView;
	// 评价
	protected CommentPopup copyDeletePopup;
	protected CommentCopyPopup copyPopup;

	protected DisplayImageOptions imageOptions;

	/**************** Data *****************/
	protected Long userId;
	/**
	 * Id of the shown post; onLike sends it as the praise info_id.
	 */
	protected Long infoId;
	/**
	 * Read by send, apply, long press and the result handlers, so it must be set before any of
	 * those can run.
	 */
	public Help help = null;
	protected User helpUser;
	/**
	 * Stays null until a subclass loads it or the first added comment creates it; list taps use
	 * the adapter's item id as an index into it.
	 */
	public List<Comment> comments = null;
	/**
	 * Set by a tap or long press on a row; reply, copy and delete all act on it.
	 */
	protected Comment selectedComment;
	private Praise praise;
	/**
	 * Kept from send until the reply so the server's "comment" object can be merged into it before
	 * it is appended.
	 */
	protected Comment newComment;
	protected boolean replyMode = false;
	/**
	 * When true, the input row stays up and the button row is not brought back after sending or
	 * closing the emoji panel.
	 */
	protected boolean fixedInput = false;
	/**
	 * 2 makes sent comments type 3; any other value makes them type 2.
	 */
	public int helpMode = -1;
	protected boolean loading = false;
	/**
	 * Not assigned in this class; the praise result branches write to it, so a subclass must set
	 * it first.
	 */
	protected HandyTextView praiseCountText;

	/**************** Request **********************/
	private PraiseRequest praiseRequest;
	private DeletePraiseRequest unpraiseRequest;
	/**
	 * The add request sent after a 30002 check reply; only its success raises praiseCount.
	 */
	private PraiseRequest retryPraiseRequest;
	protected DeleteCommentRequest deleteRequest;
	protected AddCommentRequest addCommentRequest;
	/**
	 * Raised by requestStart and cleared by both result callbacks, even after a JSON error.
	 */
	protected boolean requesting = false;

	/**
	 * Receives message 2001 from onResize.
	 */
	private Handler messageHandler = new CommentMessageHandler(this);

	protected LayoutInflater commentInflater;

	/**
	 * Swaps the button row for the input row, closes the emoji panel if it is open, and then asks
	 * for the soft keyboard on the edit text.
	 */
	private void showInputPanel() {
		inputEditText.requestFocus();
		inputLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);

		if (emoteInput.isEmojiShown()) {
			emoteLayout.setVisibility(View.GONE);
			emoteInput.setEmojiShown(false);
		}
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(inputEditText, 0);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of whatever view has focus at the time of the call.
		imm.hideSoftInputFromWindow(
				((Activity) context).getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public final void onResize(int newSize, int oldSize) {
		// Only growth counts, and only while the emoji panel is hidden; the work is handed to
		// messageHandler as what = 2001 instead of being done here.
		if (newSize > oldSize && !emoteInput.isEmojiShown()) {
			Message message = Message.obtain();
			message.what = 2001;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * Runs in onCreate before any view field here is looked up, so overrides can prepare data but
	 * not touch these views.
	 */
	protected void onExtraInit() {
	}

	/**
	 * Runs in onCreate after the comment header view is inflated and before it and the no-comment
	 * view are added to the list, so any header it adds to listView sits above them.
	 */
	public abstract void initContent();

	public final void refreshComments() {
		// Null and empty lists both show the no-comment text; a new adapter is built each time
		// instead of notifying the old one.
		if (comments == null || comments.size() == 0) {
			noCommentText.setVisibility(View.VISIBLE);
		} else {
			noCommentText.setVisibility(View.GONE);
		}
		commentAdapter = new CommentAdapter(context, comments);
		listView.setAdapter(commentAdapter);
	}

	@Override
	public void onBackPressed() {
		// Replaces BaseActivity's handling entirely and never calls super, so disableBack has no
		// effect on this screen; an open emoji panel is closed first, otherwise the screen
		// finishes.
		if (emoteInput.isEmojiShown()) {
			emoteLayout.setVisibility(View.GONE);
			emoteInput.setEmojiShown(false);
			if (!fixedInput) {
				buttonLayout.setVisibility(View.VISIBLE);
			}
		} else {
			finish();
		}
	}

	public void onChat(View v) {
		if (helpUser != null) {
			Utils.userTocontact(helpUser);
		}
		// Opens chat with userId as a string, whether or not helpUser was set.
		ChatActivity.start(context, String.valueOf(userId), 1);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.id_help_chat_layout:
			onChat(v);
			break;
		case R.id.id_comment_layout:
		case R.id.id_help_comment_layout:
			showInputPanel();
			break;
		case R.id.id_input_iv_emote:
			inputEditText.requestFocus();
			if (emoteInput.isEmojiShown()) {
				showInputPanel();
				emoteLayout.setVisibility(View.GONE);
				emoteInput.setEmojiShown(false);
			} else {
				emoteInput.setEmojiShown(true);
				hideKeyboard();
				emoteLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.id_input_eet_editer:
			showInputPanel();
			break;
		case R.id.id_input_btn_send:
			// An empty input shows a toast but still runs the clean-up below; only the busy case
			// leaves the switch early.
			String content = inputEditText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				showToastMessage("请输入评论内容");
				inputEditText.requestFocus();
			} else if (requesting) {
				hideKeyboard();
				showToast("你操作太快，我都更不上了！");
				break;
			} else {
				newComment = new Comment();
				newComment.comment_type = 1;
				// Becomes a reply (type 2) only when the reply hint is on screen and replyMode is
				// set, addressed to selectedComment's author.
				if (replyHint.isShown() && true == replyMode) {
					newComment.comment_type = 2;
					newComment.dst_user_id = selectedComment.user_id;
					newComment.dst_user_nick = selectedComment.user_nick;
				}
				newComment.user_id = user.userID;
				newComment.user_nick = user.nick;
				newComment.content = content;
				newComment.time = System.currentTimeMillis();
				newComment.head_images = new String[1];
				// The first image of the signed-in user's images is used as the comment avatar.
				newComment.head_images[0] = user.imageUrl[0];
				if (helpMode == 2) {
					newComment.type = 3;
					newComment.info_id = help.id;

				} else {
					newComment.type = 2;
					newComment.info_id = help.id;
				}
				newComment.is_root = 2;
				// The request object is kept so requestResultSuccess can match its reply by
				// sequence.
				addCommentRequest = new AddCommentRequest(this, newComment);
				addCommentRequest.execute(addCommentRequest.method);
			}
			// Clears the reply target and the text after every send attempt that is not blocked by
			// requesting.
			replyHint.setText(null);
			replyHint.setVisibility(View.GONE);
			inputEditText.setText(null);
			if (emoteInput.isEmojiShown()) {
				emoteLayout.setVisibility(View.GONE);
				emoteInput.setEmojiShown(false);
				if (!fixedInput) {
					inputLayout.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.VISIBLE);
				}
			} else {
				hideKeyboard();
			}
			break;
		case R.id.id_help_apply_layout:
			Intent intent = new Intent();
			// Any applyState other than 2 opens the apply screen with request code 1001; state 2
			// only shows a toast, worded by helpType.
			if (help.applyState != 2) {
				bundle.putSerializable("com.selrelio.solmevex.EXTRA_INFO1", help);
				intent.putExtras(bundle);
				intent.setClass(context, HelpApplyActivity.class);
				startActivityForResult(intent, 1001);
			} else if (help.applyState == 2) {
				if (help.helpType == 2) {
					showToastMessage("你已经申请过此调信息！");
				} else {
					showToastMessage("你已经投过爱心！");
				}
			}
			break;
		case R.id.feed_only_copy:
		case R.id.feed_copy:
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the text of the row that was long-pressed.
			clipboard.setText(selectedComment.content);
			showToastMessage("已成功复制文本");
			copyPopup.dismiss();
			// Both popups are dismissed because either one may be the one showing.
			copyDeletePopup.dismiss();
			break;
		case R.id.feed_del:
			// The row is removed from the list before the server is asked; the comment count only
			// changes once a successful reply arrives.
			comments.remove(selectedComment);
			commentAdapter.notifyDataSetChanged();
			deleteRequest = new DeleteCommentRequest(this, user.userID,
					selectedComment.id);
			deleteRequest.execute(deleteRequest.method);
			copyDeletePopup.dismiss();
			break;
		
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_comment);

		// Every case (empty URI, loading, failure) shows the same default icon; images are cached
		// in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_item_icon)
				.showImageOnLoading(R.drawable.default_item_icon)
				.showImageOnFail(R.drawable.default_item_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		onExtraInit();
		commentInflater = LayoutInflater.from(context);

		rootLayout = (ResizeLayout) findViewById(R.id.id_helpprofile_root);
		listView = (ListView) findViewById(R.id.id_helpprofile_lv_list);
		replyHint = (EmoticonsTextView) findViewById(R.id.id_input_etv_editertitle);
		emoteButton = (ImageView) findViewById(R.id.id_input_iv_emote);
		sendButton = (Button) findViewById(R.id.id_input_btn_send);
		inputEditText = (EmoticonsEditText) findViewById(R.id.id_input_eet_editer);
		emoteInput = (EmoteInputView) findViewById(R.id.id_input_eiv_input);
		emoteLayout = (LinearLayout) findViewById(R.id.id_input_layout_emote);
		inputLayout = findViewById(R.id.id_helpprofile_layout_input);
		buttonLayout = findViewById(R.id.id_helpprofile_layout_button);

		commentHeadView = commentInflater.inflate(R.layout.include_comment_head,
				null);
		noCommentView = commentInflater.inflate(R.layout.include_no_comment,
				null);
		noCommentText = (TextView) noCommentView
				.findViewById(R.id.no_comment_head);
		commentLayout = commentHeadView.findViewById(R.id.id_comment_layout);
		commentCountText = (HandyTextView) commentHeadView
				.findViewById(R.id.id_help_comment_sum);
		initContent();
		// Both headers are added before setAdapter below, which older Android versions require;
		// they take list positions 0 and 1.
		listView.addHeaderView(commentHeadView);
		listView.addHeaderView(noCommentView);
		helpApplyLayout = findViewById(R.id.id_help_apply_layout);
		helpApplyText = (TextView) findViewById(R.id.id_tv_help_apply);
		helpChatLayout = findViewById(R.id.id_help_chat_layout);
		helpCommentLayout = findViewById(R.id.id_help_comment_layout);
		helpApplyOverLayout = findViewById(R.id.id_help_apply_layout_over);
		copyPopup = new CommentCopyPopup(context, this);
		copyDeletePopup = new CommentPopup(context, this);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		inputEditText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emoteButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		rootLayout.setSizeChangedListener(this);
		helpApplyLayout.setOnClickListener(this);
		helpChatLayout.setOnClickListener(this);
		helpCommentLayout.setOnClickListener(this);

		hideHeaderBackButton();

		// Links the emoji panel to the edit text it inserts into.
		emoteInput.setEditText(inputEditText);
		commentAdapter = new CommentAdapter(context, comments);
		listView.setAdapter(commentAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the header views report id -1 and are ignored; for rows, the adapter's item id
		// must equal the row's index in comments.
		if (id != -1) {
			selectedComment = comments.get((int) id);
			replyMode = true;
			replyHint.setVisibility(View.VISIBLE);
			replyHint.setText("回复" + selectedComment.user_nick + " :");
			inputEditText.requestFocus();
			showInputPanel();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (id != -1) {
			selectedComment = comments.get((int) id);
			int[] location = new int[2];
			// The row's screen position; location[1] is its top edge.
			view.getLocationOnScreen(location);
			// The comment's author or the post's owner gets the copy-and-delete popup; everyone
			// else only gets copy.
			if (selectedComment.user_id == user.userID
					|| help.userId == user.userID) {
				// Centred across the screen and placed just above the row, e.g. a row at y = 800
				// and a 120 px popup give y = 680.
				copyDeletePopup.showAtLocation(view, Gravity.NO_GRAVITY,
						(screenWidth - copyDeletePopup.getWidth()) / 2,
						location[1] - copyDeletePopup.getHeight());
			} else {
				copyPopup.showAtLocation(view, Gravity.NO_GRAVITY,
						(screenWidth - copyPopup.getWidth()) / 2, location[1]
								- copyPopup.getHeight());
			}
			// Returning true consumes the long press, so onItemClick does not also fire.
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击的是返回键
			// With the emoji panel open, back closes it and drops the reply hint; otherwise
			// onClickLeft hides the keyboard and finishes.
			if (emoteInput.isEmojiShown()) {
				replyHint.setText(null);
				replyHint.setVisibility(View.GONE);
				emoteLayout.setVisibility(View.GONE);
				emoteInput.setEmojiShown(false);
				if (!fixedInput) {
					inputLayout.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.VISIBLE);
				}
			} else {
				onClickLeft(null);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back is fully handled above, so the platform's own back handling is skipped.
		return false;
	}

	public void onLike(View v) {
		if (requesting) {
			showToast("你操作太快，我都更不上了！");
		} else {
			if (praise == null) {
				praise = new Praise();
			}
			// The praise type is one more than helpType, e.g. helpType 2 sends type 3.
			praise.type = help.helpType + 1;
			praise.info_id = infoId;
			// The user id is read fresh from the data manager, not from the cached user field.
			praise.user_id = JHDDataManager.getInstance().getUser().userID;
			praiseRequest = new PraiseRequest(this, praise);
			// The first request only checks; the follow-up request is chosen from its reply code
			// in requestResultSuccess.
			praiseRequest.usePraiseCheckPath();
			praiseRequest.execute(praiseRequest.method);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.id_input_eet_editer) {
			showInputPanel();
		}
		return false;
	}

	@Override
	public void requestLoading(long count, long current, boolean mutiPart) {

	}

	@Override
	public void requestResultFailure(HttpException error, String err) {
		// The failure is not tied to a particular request: every kind gets the same toast and the
		// busy flag is cleared.
		showToastResId(R.string.net_error);
		requesting = false;
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> data) {
		Result result = new Result();
		try {
			// The whole reply is parsed into Result first; its seq decides which branch below
			// handles it.
			JSONObject content = new JSONObject(data.result);
			result.parseJson(content);
			if (deleteRequest != null
					&& result.seq.equals(deleteRequest.sequence)) {
				if (result.resultCode == 0) {
					// The count never drops below zero; reaching 0 brings the no-comment text
					// back, e.g. 1 -> 0 shows "评论(0)".
					if (help.commentCount > 0) {
						help.commentCount--;
					}
					if (help.commentCount == 0) {
						noCommentText.setVisibility(View.VISIBLE);
					}
					commentCountText.setText("评论(" + help.commentCount + ")");
				} else {
					showToastResId(R.string.net_error);
				}
			} else if (addCommentRequest != null
					&& result.seq.equals(addCommentRequest.sequence)) {
				if (result.resultCode == 0) {
					// A server copy of the comment, when present, overwrites fields of newComment,
					// so the list holds the server's id.
					if (!content.isNull("comment")) {
						JSONObject contentObj = content
								.getJSONObject("comment");
						newComment.parseJson(contentObj);
					}
					help.commentCount++;
					commentCountText.setText("评论(" + help.commentCount + ")");
					// The first comment ever creates the list and rebuilds the adapter through
					// refreshComments; later ones just notify.
					if (comments == null) {
						comments = new ArrayList<Comment>();
						comments.add(newComment);
						refreshComments();
					} else {
						comments.add(newComment);
						commentAdapter.notifyDataSetChanged();
					}
					listView.setSelection(comments.size() - 1);
				} else {
					showToastResId(R.string.net_error);
				}
			} else if (praiseRequest != null
					&& praiseRequest.sequence.equals(result.seq)) {
				// 已赞过则取消，未赞过则添加
				if (result.resultCode == 30001) {
					// 30001 replies carry the praise_id that the delete request needs.
					long praiseId = content.getLong("praise_id");
					unpraiseRequest = new DeletePraiseRequest(this,
							result.userID, praiseId);
					unpraiseRequest.execute(unpraiseRequest.method);
				} else if (result.resultCode == 30002) {
					// The same praise object is sent again, this time on the add path.
					retryPraiseRequest = new PraiseRequest(this, praise);
					retryPraiseRequest.usePraiseAddPath();
					retryPraiseRequest.execute(retryPraiseRequest.method);
				}
			} else if (retryPraiseRequest != null
					&& retryPraiseRequest.sequence.equals(result.seq)) {
				// Both helpMode branches do the same thing: add one and redraw the "靠谱" count.
				if (result.resultCode == 0) {
					if (helpMode == 2) {
						help.praiseCount++;
						praiseCountText.setText("靠谱(" + help.praiseCount + ")");
					} else {
						help.praiseCount++;
						praiseCountText.setText("靠谱(" + help.praiseCount + ")");
					}
					showToastMessage("靠谱成功 -_-!");
				}
			} else if (unpraiseRequest != null
					&& unpraiseRequest.sequence.equals(result.seq)) {
				if (result.resultCode == 0) {
					// Decrements only from a positive count, and the toast appears only then.
					if (help.praiseCount > 0) {
						help.praiseCount--;
						praiseCountText.setText("靠谱(" + help.praiseCount + ")");
						showToastMessage("靠谱已经取消 >_<!");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToastResId(R.string.net_error);
		}
		// Runs after success and after a JSON error alike, so a bad reply never leaves sending
		// blocked.
		requesting = false;
	}

	@Override
	public void requestStart() {
		requesting = true;
	}

}
