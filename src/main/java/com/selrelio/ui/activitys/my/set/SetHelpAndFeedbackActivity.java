/*
 * Help-and-feedback chat screen that lists the user's feedback entries, sends new feedback and
 * deletes entries. Each of the three kinds of request is kept in a field, and requestResultSuccess
 * tells replies apart by matching the reply's seq against each request's sequence. List and send
 * replies append to the shared feedbacks list, and delete replies remove from it. Every outcome is
 * forwarded as a message to feedbackHandler, which runs on the UI thread. A layout listener on the
 * bottom bar detects the keyboard by comparing window heights, and scrolling hides the keyboard.
 */
package com.selrelio.ui.activitys.my.set;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.FeedBack;
import com.selrelio.entity.PageInfo;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.AddFeedbackRequest;
import com.selrelio.network.request.DeleteFeedbackRequest;
import com.selrelio.network.request.FeedbackListRequest;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LengthLimitWatcher;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetHelpAndFeedbackActivity extends BaseActivity implements View.OnClickListener , AbsListView.OnScrollListener , RequestCallback , IdSelectListener {
	
	Button sendButton ;
	EditText inputEdit ;
	JHDRefreshListView listView ;
	FeedBackAdapter adapter ;
	LoadingView loadingView ;
	TextView  emptyText ;
	protected DisplayImageOptions imageOptions;
	/**
	 * Shared by the list, send and delete reply branches; new items are always appended at the
	 * end.
	 */
	ArrayList<FeedBack> feedbacks = new ArrayList<FeedBack>();;
	/**
	 * Page number passed to every list request, starting at 1.
	 */
	int  page = 1 ;
	/**
	 * Set by loadMore to the adapter's item count just before the next page is requested.
	 */
	int  itemCount = 8 ;
	int  pageSize = 8 ;
	int lastVisibleItem ;
	/**
	 * Stays -1 until onScroll has run once.
	 */
	int firstVisibleItem = -1 ;
	User  currentUser ;
	RelativeLayout bottomLayout ; 
	/**
	 * Message sent to feedbackHandler when the visible window height changes.
	 */
	final int keyboardChangedMessage = 0x79 ;
	FeedbackListRequest listRequest ;
	AddFeedbackRequest sendRequest ;
	DeleteFeedbackRequest deleteRequest ;
	private final int  loadDoneMessage = 0 , sendDoneMessage = 1 ;
	/**
	 * Id awaiting deletion; 0 means no delete is pending, and the delete reply branch removes
	 * nothing then.
	 */
	long deleteFeedbackId = 0 ;
	/**
	 * Parses paging data from list replies and returns the array of feedback entries.
	 */
	PageInfo pageInfo = new PageInfo();
	/**
	 * First measured visible window height; 0 until checkKeyboardChange runs for the first time.
	 */
	int  windowHeight ;
	String feedbackText ;
	Activity activity ;
	
	/**
	 * Every request outcome reaches the UI through messages to this handler rather than by
	 * updating views directly.
	 */
	Handler  feedbackHandler = new FeedBackHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this ;
		setContentView(R.layout.activity_set_feedback);
		inputEdit  =(EditText) findViewById(R.id.chat_edit);
		loadingView =(LoadingView) findViewById(R.id.loading_view);
		sendButton = (Button) findViewById(R.id.chat_send_btn);
		sendButton.setOnClickListener(this);
		listView = (JHDRefreshListView) findViewById(R.id.chat_listview);
		adapter = new FeedBackAdapter(this);
		emptyText = (TextView) findViewById(R.id.no_data_text);
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_avatar)
		.showImageOnLoading(R.drawable.default_avatar)
		.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
		.cacheOnDisk(true).build();
		bottomLayout = (RelativeLayout) findViewById(R.id.chat_bottom_layout);
		bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToBottomListener(this));
		listView.setOnScrollListener(this);
		listView.setAdapter(adapter);
		listView.enableLoadMore();
		listView.setLoadListener(new LoadMoreListener(this));
		setHeaderTitle(getString(R.string.set_main_help_and_feedback));
		currentUser = JHDDataManager.getInstance().getUser();
		loadFeedbacks(page, pageSize);
		// Passes 300 and the edit text to LengthLimitWatcher for every text change.
		inputEdit.addTextChangedListener(new LengthLimitWatcher(300,inputEdit));
	}
	
	private void loadFeedbacks(int page , int pageSize){
		listRequest = new FeedbackListRequest(this, page, pageSize);
		// Each call replaces listRequest, so only the reply to the newest list request matches its
		// sequence.
		listRequest.execute(listRequest.requestMethod);
	}

	// Sends keyboardChangedMessage once the visible window height differs from the first one measured
	static void checkKeyboardChange(SetHelpAndFeedbackActivity activity) {
		// The first call only records the height; later calls fire the message on every layout
		// pass whose height differs from that first value.
		Rect rect = new Rect();
		activity.bottomLayout.getWindowVisibleDisplayFrame(rect);
		int height = rect.height();
		if (activity.windowHeight == 0) {
			activity.windowHeight = height;
		} else if (activity.windowHeight != height) {
			activity.feedbackHandler.sendEmptyMessage(activity.keyboardChangedMessage);
		}
	}

	static void loadMore(SetHelpAndFeedbackActivity activity) {
		// Records how many items were shown before the next page is requested with the current
		// page and pageSize.
		activity.itemCount = activity.adapter.getCount();
		activity.loadFeedbacks(activity.page, activity.pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send_btn:
			// Any text shorter than 6 characters is refused with a toast: "hello" (5) is rejected
			// and "hello!" (6) is sent; the empty-string test is covered by the length test.
			if(inputEdit.getText().toString().equals("") || inputEdit.getText().toString().length()<6){
				Toast.makeText(context, getString(R.string.help_and_feedback_error_toast), Toast.LENGTH_LONG).show();
			}else{
				// Kept so the reply branch can build the local FeedBack from the same text that
				// was sent.
				feedbackText = inputEdit.getText().toString() ;
				User sender = JHDDataManager.getInstance().getUser();
				sendRequest = new AddFeedbackRequest(SetHelpAndFeedbackActivity.this, sender, feedbackText);
				sendRequest.execute(sendRequest.method);
				// Stops a second send while this request is pending; nothing in this method
				// enables the button again.
				sendButton.setEnabled(false);
			}
			break ;
		}
	}

	@Override
	public void requestStart() {
	}

	@Override
	public void requestLoading(long count, long current, boolean mutipart) {
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		Result result = new Result();
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(response.result);
			result.parseJson(jsonData);
			if (result.resultCode == 0) {
				// Replies are matched to requests in the order list, send, delete; a reply whose
				// seq matches none of them is ignored apart from the resultCode check.
				if(listRequest != null && listRequest.sequence.equals(result.seq)){
					JSONArray temp = pageInfo.parseJson(jsonData);
					if(temp != null){
						int  index = 0 ;
						while(index < temp.length()){
							// Each array element is turned back into a JSON string and parsed by
							// Gson into a FeedBack, then appended after the entries already
							// loaded.
							FeedBack feedback = new Gson().fromJson(temp.get(index).toString(), FeedBack.class);
							feedbacks.add(feedback);
							index++ ;
						}
					}
					feedbackHandler.sendEmptyMessage(loadDoneMessage);
				}
				else if(sendRequest != null && sendRequest.sequence.equals(result.seq)){
					// The sent text is added locally with the current time and the feedback_id of
					// the reply instead of reloading the list.
					FeedBack feedback = new FeedBack();
					feedback.feedback_id = jsonData.optLong("feedback_id");
					feedback.create_time = System.currentTimeMillis();
					feedback.desc = feedbackText;
					// currentUser was read in onCreate; the send itself used the user fetched
					// again in onClick.
					feedback.user_id = currentUser.userID;
					feedbacks.add(feedback);
					feedbackHandler.sendEmptyMessage(loadDoneMessage);
					// Both messages are sent: one to refresh the list and one to report that the
					// send finished.
					feedbackHandler.sendEmptyMessage(sendDoneMessage);
				}
				else if(deleteRequest != null && deleteRequest.sequence.equals(result.seq)){
					int currentIndex = 0 ;
					while(currentIndex < feedbacks.size()){
						// Removes only the first entry whose id matches, then clears
						// deleteFeedbackId and sends message 3. For example, a pending id of 42
						// removes the first entry with feedback_id 42.
						if(deleteFeedbackId != 0 && feedbacks.get(currentIndex).feedback_id == deleteFeedbackId){
							feedbacks.remove(currentIndex);
							deleteFeedbackId = 0 ;
							feedbackHandler.sendEmptyMessage(3);
							break;
						}
						currentIndex++ ;
					}
				}
				
				
				
			}else {
				// Concatenating "" makes a null desc show as the text "null" rather than throwing.
				Toast.makeText(context, result.desc + "", Toast.LENGTH_LONG).show();
				feedbackHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, getString(R.string.server_failure_text),Toast.LENGTH_LONG).show();
			feedbackHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void requestResultFailure(HttpException error, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		// Failures of all three request types send the same message 2 after a toast with the
		// library's message.
		feedbackHandler.sendEmptyMessage(2);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change, including the change back to idle.
		Utils.hideKeyboard(activity);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row; first 5 with 4 visible gives 8.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		this.firstVisibleItem = firstVisibleItem ;
	}

	@Override
	public final void onIdSelected(long id) {
		deleteRequest = new DeleteFeedbackRequest(this, currentUser, id);
		deleteRequest.execute(deleteRequest.method);
		// Stored after execute so the reply branch can find the entry; the reply is ignored for
		// removal if this is still 0.
		deleteFeedbackId = id ;
	}
	
}
