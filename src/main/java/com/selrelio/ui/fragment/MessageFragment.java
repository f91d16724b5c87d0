/*
 * Shows the list of message conversations and reacts to taps on it. History messages come from a
 * HistoryMessageLoader started under loader id 1. Each load toggles the empty view, sums unread
 * counts to show or hide the main tab dot, and hands the list to the adapter. A tap routes by
 * message type: types 1 and 2 open ChatActivity, while types 3 and 4 first run a ClearUnreadTask
 * and then open NewFriendsActivity or LoveInfoActivity. A long press shows a delete popup above
 * the row.
 */
package com.selrelio.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selrelio.adapter.HistoryMessageAdapter;
import com.selrelio.base.BaseFragment;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.network.request.UserRelationRequest;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.LoveInfoActivity;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.circle.NewFriendsActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.utils.JHDDataManager;

import java.util.List;
import java.util.concurrent.Executors;

public class MessageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private View rootView;

	private ListView listView;
	private LinearLayout emptyView;
	private HistoryMessageAdapter adapter;

	/**
	 * Runs ClearUnreadTask for one conversation off the UI thread. From Honeycomb on, it gets a
	 * fresh cached thread pool so it does not queue behind other AsyncTasks on the default serial
	 * executor.
	 */
	private void runMessageAction(String name, int type) {
		AsyncTask<Void, Void, Void> task = new ClearUnreadTask(this, name, type);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
		// type 3: new friend messages
		if (3 == type) {
			MessageSender.getInstance().loadMorePages();
		}
	}

	/**
	 * 获取最新的Friends信息
	 */
	public static void requestFriendInfo(String friendid) {
		// Without a logged-in user there is no userID or access_token to send, so nothing is
		// requested.
		if (JHDDataManager.getInstance().getUser() == null)
			return;
		
		long[] _userIDs = new long[1];
		// friendid must be a decimal number; Long.parseLong throws NumberFormatException
		// otherwise, for example on null or "abc".
		_userIDs[0] = Long.parseLong(friendid);
		UserRelationRequest request = new UserRelationRequest(new FriendInfoCallback(), JHDDataManager.getInstance().getUser().userID, _userIDs, JHDDataManager.getInstance().getUser().access_token);
		request.execute(HttpMethod.get);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses loader id 1, so after a configuration change the existing loader's
		// last data is delivered again instead of starting a new load.
		getLoaderManager().initLoader(1, null, this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Loader<List<HistoryMessage>> onCreateLoader(int i, Bundle bundle) {
		return new HistoryMessageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message, container, false);

		emptyView = (LinearLayout) rootView.findViewById(R.id.empty);

		listView = (ListView) rootView.findViewById(R.id.message_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		adapter = new HistoryMessageAdapter(getActivity());
		listView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPos, long id) {
		HistoryMessage message = null;
		// Rows with id -1 are skipped. Otherwise the id, not itemPos, is cast to an int and used
		// as the adapter index.
		if (id != -1) {
			message = (HistoryMessage) adapter.getItem((int) id);
			switch (message.getType()) {
			case 1:{
				ChatActivity.start(getActivity(), message.getName(), message.getType());
			}
			break;
			case 2:
				ChatActivity.start(getActivity(), message.getName(), message.getType());
				break;
			case 3:{
				// Types 3 and 4 clear unread state in the background before their screen opens.
				runMessageAction(message.getName(), message.getType());
				startActivity(new Intent(getActivity(), NewFriendsActivity.class));
			}
			break;
			case 4:{
				runMessageAction(message.getName(), message.getType());
				startActivity(new Intent(getActivity(), LoveInfoActivity.class));
			}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPos, long id) {
		if (id != -1) {
			final HistoryMessage message = (HistoryMessage) adapter.getItem((int) id);
			PopupWindow popupWindow = null;
			popupWindow = new PopupWindow(View.inflate(getActivity(), R.layout.fragment_long_click_menu, null));
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.transparent));
			View contentView = popupWindow.getContentView();
			contentView.findViewById(R.id.long_click_copy).setVisibility(View.GONE);
			// Measuring with 0, 0 (UNSPECIFIED) gives the popup's natural size before it is shown,
			// which the placement below needs.
			contentView.measure(0, 0);
			int width = contentView.getMeasuredWidth();
			int height = contentView.getMeasuredHeight();
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// The popup is centred over the row and sits just above it. For a row at x 0 and width
			// 1080 with a popup 300 wide, x is 0 + (1080 - 300) / 2 = 390, and y is the row top
			// minus the popup height.
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] + (view.getWidth() - width) / 2, location[1] - height);
			contentView.findViewById(R.id.long_click_delete).setOnClickListener(new SelfDynamicListener(this, message, popupWindow));
		}

		// Returning true consumes the long press, so onItemClick is not also fired for it.
		return true;
	}

	@Override
	public void onLoadFinished(Loader loader, Object list) {
		List<HistoryMessage> messages = (List<HistoryMessage>) list;

		// A load can finish after the fragment is detached; in that case the views are left alone.
		if (getActivity() == null) {
			return;
		}
		if (messages.size() != 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

		// Unread counts are summed over every conversation. Counts 2, 0 and 3 give 5 and show the
		// tab dot, while an empty list gives 0 and hides it.
		int unreadCount = 0;
        for (HistoryMessage e : messages) {
            unreadCount += e.getUnreadCount();
        }
        if (unreadCount > 0) {
            MainTabActivity.setTabDotVisibility(View.VISIBLE);
        } else {
            MainTabActivity.setTabDotVisibility(View.GONE);
        }

        adapter.setMessages(messages);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
