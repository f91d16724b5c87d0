/*
 * Background loader for one contact, looked up by user ID through MessageSender's upload queue; it
 * queries again whenever content under the contact URI changes.
 */
package com.selrelio.ui.fragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.ContactDao;
import com.selrelio.entity.Contact;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class ContactDetailsLoader extends AsyncTaskLoader<Contact> {
	
	private String userId;
    private ForceLoadContentObserver contentObserver = new ForceLoadContentObserver();

    public ContactDetailsLoader(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public final Contact loadInBackground() {
        return MessageSender.getInstance().getUploadQueue().findByUserId(this.userId);
    }

    @Override
    protected final void onStartLoading() {
        super.onStartLoading();
        // Registering with descendants enabled makes any change under the contact URI fire the
        // observer, which forces a new load while the loader is started.
        getContext().getContentResolver().registerContentObserver(ContactDao.CONTACT_URI, true, this.contentObserver);
        // No result is cached, so every start runs a fresh query.
        forceLoad();
    }

    @Override
    protected final void onStopLoading() {
        super.onStopLoading();
    }
}
