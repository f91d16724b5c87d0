/*
 * Shows the local friends in a sorted list with a search box. onCreateView sets up the list,
 * adapter and text watcher, and onActivityCreated starts loader 1, a SortedContactLoader. Each
 * result is kept in allContacts and passed through filterContacts with the current search text, so
 * a reload keeps the filter. Each text change filters allContacts again, and a tap turns the
 * contact into a User and opens its profile.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrelio.adapter.ContactAdapter2;
import com.selrelio.base.BaseFragment;
import com.selrelio.entity.UiContact;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.loader.SortedContactLoader;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.ClearEditText;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list of the local contact table, sorted by name and filtered by the search box.
 * Tapping a friend opens the profile.
 */
public final class ContactListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
		AdapterView.OnItemClickListener, TextWatcher {
	/**
	 * The full, unfiltered result; it stays null until the loader has delivered.
	 */
	private List<UiContact> allContacts;
	private ContactAdapter2 adapter;
	private ListView listView;
	private ClearEditText searchEdit;

	/**
	 * An empty query shows every friend; otherwise the friends whose shown name contains it.
	 */
	final void filterContacts(String s) {
		// When allContacts is still null, null is handed to the adapter as it is.
		if (TextUtils.isEmpty(s) || allContacts == null) {
			adapter.setContacts(allContacts);
			return;
		}
		List<UiContact> filtered = new ArrayList<UiContact>();
		for (UiContact contact : allContacts) {
			// The match is a case-sensitive substring test, and a contact with an empty nick never
			// matches a non-empty query. For example, "an" matches "Jane" but not "ANNA".
			if (!TextUtils.isEmpty(contact.getNickName()) && contact.getNickName().contains(s)) {
				filtered.add(contact);
			}
		}
		adapter.setContacts(filtered);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with id 1, so a recreated view gets the last result
		// without a new query.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public Loader<List<UiContact>> onCreateLoader(int id, Bundle args) {
		return new SortedContactLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		listView = (ListView) view.findViewById(R.id.contactlist);
		searchEdit = (ClearEditText) view.findViewById(R.id.searchEdit);
		listView.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(this);
		adapter = new ContactAdapter2(getActivity());
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UiContact contact = (UiContact) adapter.getItem(position);
		// A row without an underlying Contact does nothing when tapped.
		if (contact != null && contact.getContact() != null) {
			UserProfileActivity.start(getActivity(), Utils.contactToUser(contact.getContact(), new User()));
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Results that arrive after the fragment is detached are dropped.
		if (getActivity() != null) {
			allContacts = (List<UiContact>) data;
			// Filtering with the box's current text keeps a reload consistent with what the user
			// typed.
			filterContacts(searchEdit.getText().toString());
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		filterContacts(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
