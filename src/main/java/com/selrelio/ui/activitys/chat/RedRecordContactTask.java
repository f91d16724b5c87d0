/*
 * Looks up a red packet's sender among the contacts on a background thread, then shows their name
 * and first picture in RedRecordActivity. A friend nickname is preferred over the plain nickname.
 * If no contact is found, ContactApi is asked to load the friend list for that user id instead.
 */
package com.selrelio.ui.activitys.chat;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrelio.JHDApplication;
import com.selrelio.entity.Contact;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.circle.ContactApi;

final class RedRecordContactTask extends AsyncTask<Object, Object, Contact> {
    private final String userId;
    final RedRecordActivity activity;

    RedRecordContactTask(final RedRecordActivity activity, final String user_id) {
        this.activity = activity;
        this.userId = user_id;
    }

    @Override
    protected final Contact doInBackground(Object[] params) {
        // Runs off the main thread so the lookup does not block the UI.
        return MessageSender.getInstance().getUploadQueue().findByUserId(this.userId);
    }

    @Override
    protected final void onPostExecute(Contact contact) {
        super.onPostExecute(contact);
        if (contact != null) {
            // Example: a contact with an empty friend nick falls back to its nick in the "who_red"
            // string.
            this.activity.sendNameView.setText(String.format(
                    this.activity.getResources().getString(R.string.who_red),
                    TextUtils.isEmpty(contact.getFriend_nick()) ? contact.getNick()
                            : contact.getFriend_nick()));
            // Only the first image URL is used; a null or empty list leaves sendPic as it was.
            if (contact.getImage_urls() != null && contact.getImage_urls().size() > 0) {
                JHDApplication.getInstance().imageLoader.displayImage(
                        contact.getImage_urls().get(0),
                        this.activity.sendPic);
            }
        } else {
            // Nothing is shown here for a missing contact; this call only requests the friend list
            // for that id.
            ContactApi.loadFriendListFor(this.userId);
        }
    }

}
