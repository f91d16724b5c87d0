/*
 * Builds a sorted contact list for display, giving each contact from the upload queue's
 * loadGroupContacts a display name and an index letter. It then sorts the list in UiContact's
 * natural order. The list is rebuilt whenever ContactDao.CONTACT_URI or a URI under it changes
 * while the loader is started.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.selrelio.cache.ContactDao;
import com.selrelio.entity.Contact;
import com.selrelio.entity.UiContact;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 获取好友信息
 */
public final class SortedContactLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public SortedContactLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        List<UiContact> uiContacts = new ArrayList<UiContact>();
        List<Contact> contacts = MessageSender.getInstance().getUploadQueue().loadGroupContacts();
        for (Contact contact : contacts) {
            UiContact uiContact = new UiContact();
            uiContact.setContact(contact);
            // The display name is the friend nickname when it is non-empty, otherwise the
            // contact's own nick.
            uiContact.setNickName(TextUtils.isEmpty(contact.getFriend_nick()) ? contact.getNick()
                    : contact.getFriend_nick());

            if (!TextUtils.isEmpty(uiContact.getNickName())) {
                //汉字转换成拼音
                String sortString = CharacterParser.getInstance().getSelling(uiContact.getNickName())
                        .substring(0, 1).toUpperCase();

                // Only the upper-cased first character of the spelled-out name is kept. If the
                // spelling starts with "a" the letter is "A", while a leading digit such as "7"
                // falls into "#".
                if (sortString.matches("[A-Z]")) {
                    uiContact.setSortLetters(sortString.toUpperCase());
                } else {
                    uiContact.setSortLetters("#");
                }
            } else {
                // An empty display name is also indexed under "#".
                uiContact.setSortLetters("#");
            }

            uiContacts.add(uiContact);
        }

        // Sorted with UiContact's own compareTo on the worker thread, before the result is
        // delivered.
        Collections.sort(uiContacts);

        return uiContacts;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // 数据发生变化会调用forceLoad 调用 loadInBackground
        getContext().getContentResolver().registerContentObserver(
                ContactDao.CONTACT_URI, true, observer);
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
