/*
 * Lists the local groups. onCreateView sets up the list and a GroupListAdapter, and
 * onActivityCreated starts loader 1, a GroupListLoader. onLoadFinished hands each result to the
 * adapter while the fragment is attached. A tap opens ChatActivity for the group id with chat type
 * 2.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrelio.adapter.GroupListAdapter;
import com.selrelio.base.BaseFragment;
import com.selrelio.entity.GroupList;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.loader.GroupListLoader;

import java.util.List;

/**
 * The groups of the local group table with their member counts. Tapping a group opens its chat.
 */
public final class GroupListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private GroupListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with id 1, so a recreated view gets the last result
		// again.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public Loader<List<GroupList>> onCreateLoader(int id, Bundle args) {
		return new GroupListLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_list, container, false);
		listView = (ListView) view.findViewById(R.id.group_list);
		listView.setOnItemClickListener(this);
		adapter = new GroupListAdapter(getActivity());
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupList group = (GroupList) adapter.getItem(position);
		// A row without a Group does nothing when tapped.
		if (group != null && group.getGroup() != null) {
			ChatActivity.start(getActivity(), group.getGroup().getGroup_id(), 2);
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Results that arrive after detach are dropped, since no activity is there to show them.
		if (getActivity() != null) {
			adapter.setGroups((List<GroupList>) data);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
