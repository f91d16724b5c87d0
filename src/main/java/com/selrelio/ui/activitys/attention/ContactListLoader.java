/*
 * A loader that hands back the list it was built with and fetches nothing itself. Starting it
 * registers a content observer on ContactDao.CONTACT_URI and on the URIs below it, then forces a
 * load. A later change under that URI triggers another load of the same list.
 */
package com.selrelio.ui.activitys.attention;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.selrelio.cache.ContactDao;
import com.selrelio.entity.UiContact;

import java.util.List;

public final class ContactListLoader extends AsyncTaskLoader {
	
	private Loader.ForceLoadContentObserver observer;
	
	List<UiContact> contacts;
	
	public ContactListLoader(Context context, List<UiContact> contacts) {
		super(context);
		observer = new ForceLoadContentObserver();
		this.contacts = contacts;
	}

	public final Object loadInBackground() {
		// Returns the constructor's list itself, so the fragment sees whatever that list holds at
		// load time.
		return contacts;
	}

	protected final void onStartLoading() {
		super.onStartLoading();
		getContext().getContentResolver().registerContentObserver(ContactDao.CONTACT_URI, true, observer);
		forceLoad();
	}

	protected final void onStopLoading() {
		super.onStopLoading();
	}	
}
