/*
 * Lists the received friend requests in a ListView backed by FriendAdapter, filled by a
 * FriendListLoader through the LoaderManager. onCreateView builds the list and the adapter. The
 * loader starts in onActivityCreated, which runs after onCreateView, so the adapter already exists
 * when a result arrives.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrelio.adapter.FriendAdapter;
import com.selrelio.base.BaseFragment;
import com.selrelio.entity.Friend;
import com.selrelio.solmevex.R;

import java.util.List;

/**
 * The friend requests received, each with its accept button (FriendAdapter). The list follows the
 * friends table, so an accepted request shows as added.
 */
public final class NewFriendsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Friend>> {
	private ListView listView;
	private FriendAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses loader id 1 in this fragment's LoaderManager. After a configuration change,
		// initLoader reuses the existing loader with this id instead of creating a new one.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public Loader<List<Friend>> onCreateLoader(int id, Bundle args) {
		return new FriendListLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_friends, container, false);
		listView = (ListView) view.findViewById(R.id.friend_list);
		adapter = new FriendAdapter(getActivity());
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onLoadFinished(Loader<List<Friend>> loader, List<Friend> friends) {
		// A result that arrives after the fragment has left its activity is dropped.
		if (getActivity() != null) {
			adapter.setFriends(friends);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Friend>> loader) {
	}
}
