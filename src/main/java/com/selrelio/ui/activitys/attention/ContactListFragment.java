/*
 * Displays a searchable list of UiContact. The contacts given at construction reach a
 * ContactListLoader started in onActivityCreated, and onLoadFinished keeps the result as
 * allContacts. filterContacts then hands ContactAdapter2 either every contact or the ones whose
 * nickname matches the search text. SearchTextWatcher calls filterContacts on every edit, and
 * tapping a row opens UserProfileActivity for that contact.
 */
package com.selrelio.ui.activitys.attention;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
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
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.ClearEditText;
import com.selrelio.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContactListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener{	
	private List<UiContact> allContacts;
	private ContactAdapter2 adapter;
	private ListView listView;
	private ClearEditText searchEdit;
	List<UiContact> contacts;

	/**
	 * The framework uses this no-argument form when it recreates the fragment, so a recreated
	 * instance starts with an empty list.
	 */
	public ContactListFragment() {
		contacts = new ArrayList<UiContact>();
	}

	public ContactListFragment(List<UiContact> list) {
		contacts = list;
	}

	/**
	 * Uses a plain case-sensitive substring test on the nickname: "an" matches "Dan" but not
	 * "ANN". Empty text restores the full list, and contacts without a nickname never match a
	 * non-empty query.
	 */
	public final void filterContacts(String s) {
		if(TextUtils.isEmpty(s)) {
			adapter.setContacts(allContacts);
			return;
		}
		ArrayList matches = new ArrayList();
		Iterator iterator = allContacts.iterator();
		do {
			if(!iterator.hasNext())
				break;
			UiContact uicontact = (UiContact)iterator.next();
			if(!TextUtils.isEmpty(uicontact.getNickName()) && uicontact.getNickName().contains(s))
				matches.add(uicontact);
		} while(true);
		adapter.setContacts(matches);
	}


	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Loader id 1; onCreateLoader hands the loader this fragment's contacts list.
		getLoaderManager().initLoader(1, null, this);
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public final Loader<List<UiContact>> onCreateLoader(int i, Bundle bundle) {
		return new ContactListLoader(getActivity(), contacts);
	}

	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.fragment_contact, viewgroup, false);
		listView = (ListView)view.findViewById(R.id.contactlist);
		searchEdit = (ClearEditText)view.findViewById(R.id.searchEdit);
		listView.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		adapter = new ContactAdapter2(getActivity());
		listView.setAdapter(adapter);
		return view;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// The row id, not the position, is cast to int and used as the adapter index; an id of -1
		// is ignored.
		if(id != -1L) {
			UiContact uicontact = (UiContact)adapter.getItem((int)id);
			if(uicontact != null && uicontact.getContact() != null) {
				User user = new User();		
				// Utils.contactToUser receives the contact and a new User, and its return value is
				// what UserProfileActivity.start gets.
				UserProfileActivity.start(getActivity(), Utils.contactToUser(uicontact.getContact(), user));
			}
		}
	}

	public final void onLoadFinished(Loader loader, Object data) {
		List list = (List)data;
		// A result that arrives after the fragment is detached is dropped.
		if(getActivity() != null) {
			allContacts = list;
			// Reapplies the current search text, so a reload keeps whatever filter is typed.
			filterContacts(searchEdit.getText().toString());
		}
	}

	public final void onLoaderReset(Loader loader) {}
}
